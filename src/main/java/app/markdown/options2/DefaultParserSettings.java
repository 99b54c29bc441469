/*
 * Builds ParserSettings preloaded with defaults in two ways: one constructor hands a null DataSet
 * to the ParserSettings DataSet constructor, and the other copies each ParserOptions key's
 * defaultValue into the matching field. Both finish by replacing flags with a DefaultFlagSet made
 * from the flags just built, so a freshly constructed instance holds that type in flags.
 */
package app.markdown.options2;

import com.vladsch.flexmark.parser.ParserEmulationProfile;

public final class DefaultParserSettings extends ParserSettings {

    public DefaultParserSettings() {
        // A null argument resolves to the ParserSettings(DataSet) constructor, so every field is
        // read through each option's get with a null set.
        super(null);
        flags = new DefaultFlagSet(flags);
    }

    /**
     * Starts from the no-arg ParserSettings constructor, so nothing is read from any DataSet and
     * every value comes from a defaultValue.
     */
    public DefaultParserSettings(int x) {
        ParserEmulationProfile profile = ParserOptions.EMULATION_PROFILE.defaultValue;
        // Flags are gathered in a local FlagSet first, then copied into flags before the
        // DefaultFlagSet wrapping at the end.
        FlagSet f = new FlagSet();
        f.flagA = ParserOptions.FLAG_A.defaultValue;
        f.flagB = ParserOptions.FLAG_B.defaultValue;
        f.flagC = ParserOptions.FLAG_C.defaultValue;
        f.flagD = ParserOptions.FLAG_D.defaultValue;
        f.flagE = ParserOptions.FLAG_E.defaultValue;
        f.flagF = ParserOptions.FLAG_F.defaultValue;
        f.flagG = ParserOptions.FLAG_G.defaultValue;
        f.flagH = ParserOptions.FLAG_H.defaultValue;
        f.flagI = ParserOptions.FLAG_I.defaultValue;
        f.flagJ = ParserOptions.FLAG_J.defaultValue;
        f.flagK = ParserOptions.FLAG_K.defaultValue;
        f.flagL = ParserOptions.FLAG_L.defaultValue;
        f.flagM = ParserOptions.FLAG_M.defaultValue;
        f.flagN = ParserOptions.FLAG_N.defaultValue;
        f.flagO = ParserOptions.FLAG_O.defaultValue;
        emulationProfile = profile;
        flags = new FlagSet(f);
        enableBlockQuotes = ParserOptions.ENABLE_BLOCK_QUOTES.defaultValue;
        enableCodeBlocks = ParserOptions.ENABLE_CODE_BLOCKS.defaultValue;
        enableHeadings = ParserOptions.ENABLE_HEADINGS.defaultValue;
        enableLists = ParserOptions.ENABLE_LISTS.defaultValue;
        enableTables = ParserOptions.ENABLE_TABLES.defaultValue;
        enableLinks = ParserOptions.ENABLE_LINKS.defaultValue;
        enableImages = ParserOptions.ENABLE_IMAGES.defaultValue;
        enableEmphasis = ParserOptions.ENABLE_EMPHASIS.defaultValue;
        enableStrong = ParserOptions.ENABLE_STRONG.defaultValue;
        enableStrike = ParserOptions.ENABLE_STRIKE.defaultValue;
        enableCode = ParserOptions.ENABLE_CODE.defaultValue;
        enableBreaks = ParserOptions.ENABLE_BREAKS.defaultValue;
        enableRules = ParserOptions.ENABLE_RULES.defaultValue;
        enableHtml = ParserOptions.ENABLE_HTML.defaultValue;
        enableEscapes = ParserOptions.ENABLE_ESCAPES.defaultValue;
        enableAutolinks = ParserOptions.ENABLE_AUTOLINKS.defaultValue;
        strictMode = ParserOptions.STRICT_MODE.defaultValue;
        enableFootnotes = ParserOptions.ENABLE_FOOTNOTES.defaultValue;
        // textOption and stringList take the same object references the option defaults hold, so
        // changing elements of stringList here would change that default array.
        textOption = ParserOptions.TEXT_OPTION.defaultValue;
        limitOne = ParserOptions.LIMIT_ONE.defaultValue;
        limitTwo = ParserOptions.LIMIT_TWO.defaultValue;
        limitThree = ParserOptions.LIMIT_THREE.defaultValue;
        stringList = ParserOptions.STRING_LIST.defaultValue;
        flags = new DefaultFlagSet(flags);
    }
}
