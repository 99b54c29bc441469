/*
 * Holds the parser configuration as plain public fields: an emulation profile, a FlagSet of
 * fifteen flags, a run of enable switches, a text option, three int limits and a string array. The
 * DataSet constructor reads every option from a DataSet, and writeTo writes the same keys back
 * into a MutableDataSet, so the two cover identical keys. isNodeEnabled and isNodeContainerEnabled
 * pick flags from the FlagSet according to the node kind, strictMode and two caller booleans,
 * while needsBlankLine and needsSeparator compare two adjacent nodes. equals and hashCode cover
 * every field.
 */
package app.markdown.options2;

import app.coroutines.HashCombiner;

import com.vladsch.flexmark.parser.ParserEmulationProfile;

import java.util.Arrays;

import app.markdown.ast.BlockNode;
import app.markdown.ast.InlineNode;
import app.markdown.ast.ParagraphNode;

import app.markdown.data.DataSet;
import app.markdown.data.MutableDataSet;

public class ParserSettings {

    /**
     * Compared by identity in equals and dereferenced in hashCode, so it must be non-null before
     * hashCode is called.
     */
    public ParserEmulationProfile emulationProfile;
    /**
     * Shared by reference, not copied; equals delegates to FlagSet.equals, and isNodeEnabled and
     * isNodeContainerEnabled read it, so it must be non-null for those calls.
     */
    public FlagSet flags;
    public boolean enableBlockQuotes;
    public boolean enableCodeBlocks;
    public boolean enableHeadings;
    public boolean enableLists;
    public boolean enableTables;
    public boolean enableLinks;
    public boolean enableImages;
    public boolean enableEmphasis;
    public boolean enableStrong;
    public boolean enableStrike;
    public boolean enableCode;
    public boolean enableBreaks;
    public boolean enableRules;
    public boolean enableHtml;
    public boolean enableEscapes;
    public boolean enableAutolinks;
    /**
     * When true, an InlineNode only counts as basic if its startNumber is exactly 1; see
     * isNodeEnabled.
     */
    public boolean strictMode;
    public boolean enableFootnotes;
    /**
     * equals calls textOption.equals, so a null here throws NullPointerException from equals.
     */
    public String textOption;
    public int limitOne;
    public int limitTwo;
    public int limitThree;
    /**
     * equals compares this array by reference while hashCode hashes its contents, so two settings
     * holding separate arrays with the same strings are unequal.
     */
    public String[] stringList;

    /**
     * Leaves every field at its Java default (null references, false and 0); DefaultParserSettings
     * fills them in itself.
     */
    public ParserSettings() {
    }

    /**
     * Reads each option once from dataSet; flags gets a fresh FlagSet, so instances built this way
     * do not start out sharing one.
     */
    public ParserSettings(DataSet dataSet) {
        emulationProfile = ParserOptions.EMULATION_PROFILE.get(dataSet);
        FlagSet f = new FlagSet();
        f.flagA = ParserOptions.FLAG_A.get(dataSet);
        f.flagB = ParserOptions.FLAG_B.get(dataSet);
        f.flagC = ParserOptions.FLAG_C.get(dataSet);
        f.flagD = ParserOptions.FLAG_D.get(dataSet);
        f.flagE = ParserOptions.FLAG_E.get(dataSet);
        f.flagF = ParserOptions.FLAG_F.get(dataSet);
        f.flagG = ParserOptions.FLAG_G.get(dataSet);
        f.flagH = ParserOptions.FLAG_H.get(dataSet);
        f.flagI = ParserOptions.FLAG_I.get(dataSet);
        f.flagJ = ParserOptions.FLAG_J.get(dataSet);
        f.flagK = ParserOptions.FLAG_K.get(dataSet);
        f.flagL = ParserOptions.FLAG_L.get(dataSet);
        f.flagM = ParserOptions.FLAG_M.get(dataSet);
        f.flagN = ParserOptions.FLAG_N.get(dataSet);
        f.flagO = ParserOptions.FLAG_O.get(dataSet);
        flags = f;
        enableBlockQuotes = ParserOptions.ENABLE_BLOCK_QUOTES.get(dataSet);
        enableCodeBlocks = ParserOptions.ENABLE_CODE_BLOCKS.get(dataSet);
        enableHeadings = ParserOptions.ENABLE_HEADINGS.get(dataSet);
        enableLists = ParserOptions.ENABLE_LISTS.get(dataSet);
        enableTables = ParserOptions.ENABLE_TABLES.get(dataSet);
        enableLinks = ParserOptions.ENABLE_LINKS.get(dataSet);
        enableImages = ParserOptions.ENABLE_IMAGES.get(dataSet);
        enableEmphasis = ParserOptions.ENABLE_EMPHASIS.get(dataSet);
        enableStrong = ParserOptions.ENABLE_STRONG.get(dataSet);
        enableStrike = ParserOptions.ENABLE_STRIKE.get(dataSet);
        enableCode = ParserOptions.ENABLE_CODE.get(dataSet);
        enableBreaks = ParserOptions.ENABLE_BREAKS.get(dataSet);
        enableRules = ParserOptions.ENABLE_RULES.get(dataSet);
        enableHtml = ParserOptions.ENABLE_HTML.get(dataSet);
        enableEscapes = ParserOptions.ENABLE_ESCAPES.get(dataSet);
        enableAutolinks = ParserOptions.ENABLE_AUTOLINKS.get(dataSet);
        strictMode = ParserOptions.STRICT_MODE.get(dataSet);
        enableFootnotes = ParserOptions.ENABLE_FOOTNOTES.get(dataSet);
        textOption = ParserOptions.TEXT_OPTION.get(dataSet);
        limitOne = ParserOptions.LIMIT_ONE.get(dataSet);
        limitTwo = ParserOptions.LIMIT_TWO.get(dataSet);
        limitThree = ParserOptions.LIMIT_THREE.get(dataSet);
        stringList = ParserOptions.STRING_LIST.get(dataSet);
    }

    /**
     * Picks two flags from the FlagSet by node kind and by second, and requires the second of the
     * two only when first is true. Example: with strictMode true, an InlineNode with startNumber
     * 3, first true and second false, basicEnabled is false, so the result is flagC && flagF.
     */
    public final boolean isNodeEnabled(BlockNode node, boolean first, boolean second) {
        boolean isInline = node instanceof InlineNode;
        boolean basicEnabled;
        // basicEnabled can only be true for an InlineNode; the cast is reached only after the
        // instanceof test passes.
        if (isInline && (!strictMode || ((InlineNode) node).startNumber == 1)) {
            basicEnabled = true;
        } else {
            basicEnabled = false;
        }
        FlagSet f = flags;
        boolean enabled;
        // A basic inline node uses B/E or H/K, a non-basic inline node uses C/F or I/L, and other
        // nodes use A/D or G/J; second selects the latter pair in each case.
        if (isInline) {
            if (basicEnabled) {
                if (second) {
                    enabled = f.flagH && (!first || f.flagK);
                } else {
                    enabled = f.flagB && (!first || f.flagE);
                }
            } else {
                if (second) {
                    enabled = f.flagI && (!first || f.flagL);
                } else {
                    enabled = f.flagC && (!first || f.flagF);
                }
            }
        } else {
            if (second) {
                enabled = f.flagG && (!first || f.flagJ);
            } else {
                enabled = f.flagA && (!first || f.flagD);
            }
        }
        return enabled;
    }

    /**
     * Stricter than isNodeEnabled: an inline node needs flagH, plus flagN and flagK when first is
     * set, and a non-basic inline node also needs flagI, with flagO and flagL when first is set.
     * Non-inline nodes need flagG, plus flagM and flagJ when first is set. Example: a non-strict
     * InlineNode with first false and flagH true gives true whatever the other flags are.
     */
    public final boolean isNodeContainerEnabled(BlockNode node, boolean first) {
        boolean isInline = node instanceof InlineNode;
        boolean basicEnabled;
        // Same basic test as isNodeEnabled; it matters here only in the non-basic branch.
        if (isInline && (!strictMode || ((InlineNode) node).startNumber == 1)) {
            basicEnabled = true;
        } else {
            basicEnabled = false;
        }
        FlagSet f = flags;
        boolean enabled;
        if (isInline) {
            if (f.flagH) {
                if (first && (!f.flagN || !f.flagK)) {
                    enabled = false;
                } else {
                    // Reached only when flagH holds and, if first is set, flagN and flagK hold
                    // too.
                    if (!basicEnabled && (!f.flagI || (first && (!f.flagO || !f.flagL)))) {
                        enabled = false;
                    } else {
                        enabled = true;
                    }
                }
            } else {
                enabled = false;
            }
        } else {
            if (f.flagG) {
                // With first false only flagG matters; with first true, flagM and flagJ must both
                // hold.
                enabled = !first || (f.flagM && f.flagJ);
            } else {
                enabled = false;
            }
        }
        return enabled;
    }

    /**
     * Writes back every key the DataSet constructor reads, each flag as its own key, so the
     * FlagSet object itself is not stored; flags must be non-null.
     */
    public final void writeTo(MutableDataSet mutableDataSet) {
        mutableDataSet.set(ParserOptions.EMULATION_PROFILE, emulationProfile);
        FlagSet f = flags;
        mutableDataSet.set(ParserOptions.FLAG_A, f.flagA);
        mutableDataSet.set(ParserOptions.FLAG_B, f.flagB);
        mutableDataSet.set(ParserOptions.FLAG_C, f.flagC);
        mutableDataSet.set(ParserOptions.FLAG_D, f.flagD);
        mutableDataSet.set(ParserOptions.FLAG_E, f.flagE);
        mutableDataSet.set(ParserOptions.FLAG_F, f.flagF);
        mutableDataSet.set(ParserOptions.FLAG_G, f.flagG);
        mutableDataSet.set(ParserOptions.FLAG_H, f.flagH);
        mutableDataSet.set(ParserOptions.FLAG_I, f.flagI);
        mutableDataSet.set(ParserOptions.FLAG_J, f.flagJ);
        mutableDataSet.set(ParserOptions.FLAG_K, f.flagK);
        mutableDataSet.set(ParserOptions.FLAG_L, f.flagL);
        mutableDataSet.set(ParserOptions.FLAG_M, f.flagM);
        mutableDataSet.set(ParserOptions.FLAG_N, f.flagN);
        mutableDataSet.set(ParserOptions.FLAG_O, f.flagO);
        mutableDataSet.set(ParserOptions.ENABLE_BLOCK_QUOTES, enableBlockQuotes);
        mutableDataSet.set(ParserOptions.ENABLE_CODE_BLOCKS, enableCodeBlocks);
        mutableDataSet.set(ParserOptions.ENABLE_HEADINGS, enableHeadings);
        mutableDataSet.set(ParserOptions.ENABLE_LISTS, enableLists);
        mutableDataSet.set(ParserOptions.ENABLE_TABLES, enableTables);
        mutableDataSet.set(ParserOptions.ENABLE_LINKS, enableLinks);
        mutableDataSet.set(ParserOptions.ENABLE_IMAGES, enableImages);
        mutableDataSet.set(ParserOptions.ENABLE_EMPHASIS, enableEmphasis);
        mutableDataSet.set(ParserOptions.ENABLE_STRONG, enableStrong);
        mutableDataSet.set(ParserOptions.ENABLE_STRIKE, enableStrike);
        mutableDataSet.set(ParserOptions.ENABLE_CODE, enableCode);
        mutableDataSet.set(ParserOptions.ENABLE_BREAKS, enableBreaks);
        mutableDataSet.set(ParserOptions.ENABLE_RULES, enableRules);
        mutableDataSet.set(ParserOptions.ENABLE_HTML, enableHtml);
        mutableDataSet.set(ParserOptions.ENABLE_ESCAPES, enableEscapes);
        mutableDataSet.set(ParserOptions.ENABLE_AUTOLINKS, enableAutolinks);
        mutableDataSet.set(ParserOptions.STRICT_MODE, strictMode);
        mutableDataSet.set(ParserOptions.LIMIT_ONE, limitOne);
        mutableDataSet.set(ParserOptions.LIMIT_TWO, limitTwo);
        mutableDataSet.set(ParserOptions.LIMIT_THREE, limitThree);
        mutableDataSet.set(ParserOptions.STRING_LIST, stringList);
        mutableDataSet.set(ParserOptions.ENABLE_FOOTNOTES, enableFootnotes);
        mutableDataSet.set(ParserOptions.TEXT_OPTION, textOption);
    }

    /**
     * Two inline nodes need a blank line when enableHeadings is set and their delimiters differ;
     * two non-inline nodes use the same rule on their ParagraphNode markers; a mixed pair returns
     * enableLinks. Example: two InlineNodes with different delimiters and enableHeadings true give
     * true.
     */
    public final boolean needsBlankLine(BlockNode node, BlockNode node2) {
        boolean firstInline = node instanceof InlineNode;
        boolean secondInline = node2 instanceof InlineNode;
        boolean result;
        if (firstInline == secondInline) {
            if (firstInline) {
                result = enableHeadings && ((InlineNode) node).delimiter != ((InlineNode) node2).delimiter;
            } else {
                // Non-inline nodes are cast to ParagraphNode, so any other BlockNode here throws
                // ClassCastException.
                result = enableHeadings && ((ParagraphNode) node).marker != ((ParagraphNode) node2).marker;
            }
        } else {
            result = enableLinks;
        }
        return result;
    }

    public final boolean needsSeparator(BlockNode node, BlockNode node2) {
        // Only a mixed pair, one InlineNode and one not, can return true, and then only if
        // enableImages is set.
        return (node instanceof InlineNode) != (node2 instanceof InlineNode) ? enableImages : false;
    }

    /**
     * Checks primitives and references first and leaves textOption and flags, the two method
     * calls, to the end.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ParserSettings)) return false;
        ParserSettings that = (ParserSettings) o;
        if (emulationProfile != that.emulationProfile) return false;
        if (enableBlockQuotes != that.enableBlockQuotes) return false;
        if (enableCodeBlocks != that.enableCodeBlocks) return false;
        if (enableHeadings != that.enableHeadings) return false;
        if (enableLists != that.enableLists) return false;
        if (enableTables != that.enableTables) return false;
        if (enableLinks != that.enableLinks) return false;
        if (enableImages != that.enableImages) return false;
        if (enableEmphasis != that.enableEmphasis) return false;
        if (enableStrong != that.enableStrong) return false;
        if (enableStrike != that.enableStrike) return false;
        if (enableCode != that.enableCode) return false;
        if (enableBreaks != that.enableBreaks) return false;
        if (enableRules != that.enableRules) return false;
        if (enableHtml != that.enableHtml) return false;
        if (enableEscapes != that.enableEscapes) return false;
        if (enableAutolinks != that.enableAutolinks) return false;
        if (strictMode != that.strictMode) return false;
        if (limitOne != that.limitOne) return false;
        if (limitTwo != that.limitTwo) return false;
        if (limitThree != that.limitThree) return false;
        if (stringList != that.stringList) return false;
        if (enableFootnotes != that.enableFootnotes) return false;
        // Throws NullPointerException when this.textOption is null; a null on the other side just
        // returns false.
        if (!textOption.equals(that.textOption)) return false;
        return flags.equals(that.flags);
    }

    /**
     * Folds fields in base 31 starting from emulationProfile, which must be non-null; textOption
     * is mixed in through HashCombiner.combine, after which limitOne is added without a prior
     * multiply.
     */
    @Override
    public final int hashCode() {
        int h = emulationProfile.hashCode();
        h = h * 31 + flags.hashCode();
        h = h * 31 + (enableBlockQuotes ? 1 : 0);
        h = h * 31 + (enableCodeBlocks ? 1 : 0);
        h = h * 31 + (enableHeadings ? 1 : 0);
        h = h * 31 + (enableLists ? 1 : 0);
        h = h * 31 + (enableTables ? 1 : 0);
        h = h * 31 + (enableLinks ? 1 : 0);
        h = h * 31 + (enableImages ? 1 : 0);
        h = h * 31 + (enableEmphasis ? 1 : 0);
        h = h * 31 + (enableStrong ? 1 : 0);
        h = h * 31 + (enableStrike ? 1 : 0);
        h = h * 31 + (enableCode ? 1 : 0);
        h = h * 31 + (enableBreaks ? 1 : 0);
        h = h * 31 + (enableRules ? 1 : 0);
        h = h * 31 + (enableHtml ? 1 : 0);
        h = h * 31 + (enableEscapes ? 1 : 0);
        h = h * 31 + (enableAutolinks ? 1 : 0);
        h = h * 31 + (strictMode ? 1 : 0);
        h = h * 31 + (enableFootnotes ? 1 : 0);
        h = HashCombiner.combine(h * 31, 31, textOption);
        h = h + limitOne;
        h = h * 31 + limitTwo;
        h = h * 31 + limitThree;
        // Arrays.hashCode hashes the contents and returns 0 for a null array; settings that are
        // equal share the same array by reference and so hash alike.
        h = h * 31 + Arrays.hashCode(stringList);
        return h;
    }
}
