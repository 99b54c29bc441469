package app.daldenix.link

import android.support.v4.media.session.b_2
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.material3.N0_2
import androidx.compose.material3.u1_2
import androidx.compose.ui.node.j_2
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.ProjectSharePanel
import com.selvedex.macaron.ui.components.PublishToCommunityDialog
import comparisons.DpRange
import ui.density.Dp
import app.coroutines.HashCombiner
import graphics.Color2
import lambdas.ComposableLambda3
import layout.Arrangement
import layout.BottomActionScope
import layout.BoxKt
import layout.ButtonScope
import layout.ColumnKt
import layout.ColumnLayouts
import layout.SpacerKt
import runtime.ComposeUtils
import runtime.Composer
import runtime.ComposerImpl
import runtime.ReadableState
import sizing.ComposeTextSize
import style.TextAlign
import text.FontWeight
import app.compose.ui.Alignment
import app.compose.ui.Materializer
import app.compose.ui.ModifierCompanion

class ShareSheetContent(
    val onAction: () -> Unit,
    val bottomInset: ReadableState<Dp>,
    val logoUrl: String,
) : ComposableLambda3<BottomActionScope, Composer?, Int, Unit> {
    override fun invoke(scope: BottomActionScope, composer: Composer?, changed: Int) {
        // When the changed bits report no new input and the composer is skipping, the whole
        // subtree is skipped and the previous output is kept.
        if ((changed and 81) == 16 && (composer as ComposerImpl).skipping) {
            composer.skipToGroupEnd()
        } else {
            // The outer box is top-start aligned, so the column fills from the top and the close
            // button overlays it.
            val boxMeasurePolicy = BoxKt.measurePolicy(Alignment.topStart, false)
            val composerImpl = composer as ComposerImpl
            val boxKeyHash = composerImpl.compositeKeyHash
            val compositionLocalMap = composerImpl.currentCompositionLocalMap()
            val companion = ModifierCompanion.INSTANCE
            val boxModifier = Materializer.materialize(composer, companion)
            val factory = j_2.b
            // Node setup order is the same for box, column and row: start, create or reuse, set
            // measure policy, set locals, set key hash, set modifier.
            composerImpl.startNode()
            if (composerImpl.inserting) composerImpl.createNode(factory) else composerImpl.useNode()
            ComposeUtils.set(composer, boxMeasurePolicy, j_2.e)
            ComposeUtils.set(composer, compositionLocalMap, j_2.d)
            // The key hash is written only on insert or when the stored slot differs, so unchanged
            // recompositions skip that write.
            if (composerImpl.inserting || !boxKeyHash.equals(composerImpl.nextSlot())) {
                HashCombiner.applyKeyHash(boxKeyHash, composerImpl, boxKeyHash, j_2.f)
            }
            ComposeUtils.set(composer, boxModifier, j_2.c)
            val appState = b_2.K(composer)
            val scrolledModifier = b_2.O(d_2.b(companion, 1f), appState)
            // Keeps the content above the inset, with at least 24dp below it.
            val bottomPadding = DpRange.maxOf(
                Dp(24.0.toFloat()),
                Dp((bottomInset.value.value + 20.0.toFloat()).toFloat())
            ).value
            // Only the bottom value is non-zero, so the padding applies beneath the column alone.
            val columnModifier = a_2.o(scrolledModifier, 0f, 0f, 0f, bottomPadding, 7)
            val arrangement = Arrangement.verticalTop
            val columnMeasurePolicy = ColumnLayouts.columnMeasurePolicy(arrangement, Alignment.start, composer, 0)
            val columnKeyHash = composerImpl.compositeKeyHash
            val compositionLocalMap2 = composerImpl.currentCompositionLocalMap()
            val materializedColumn = Materializer.materialize(composer, columnModifier)
            composerImpl.startNode()
            if (composerImpl.inserting) composerImpl.createNode(factory) else composerImpl.useNode()
            ComposeUtils.set(composer, columnMeasurePolicy, j_2.e)
            ComposeUtils.set(composer, compositionLocalMap2, j_2.d)
            if (composerImpl.inserting || !columnKeyHash.equals(composerImpl.nextSlot())) {
                HashCombiner.applyKeyHash(columnKeyHash, composerImpl, columnKeyHash, j_2.f)
            }
            ComposeUtils.set(composer, materializedColumn, j_2.c)
            val rowModifier = a_2.n(
                d_2.b(companion, 1f),
                16.0.toFloat(),
                16.0.toFloat(),
                16.0.toFloat(),
                8.0.toFloat()
            )
            val rowMeasurePolicy = ColumnKt.measurePolicy(
                Arrangement.horizontalStart,
                Alignment.centerVertically,
                composer,
                48
            )
            val rowKeyHash = composerImpl.compositeKeyHash
            val compositionLocalMap3 = composerImpl.currentCompositionLocalMap()
            val materializedRow = Materializer.materialize(composer, rowModifier)
            composerImpl.startNode()
            if (composerImpl.inserting) composerImpl.createNode(factory) else composerImpl.useNode()
            ComposeUtils.set(composer, rowMeasurePolicy, j_2.e)
            ComposeUtils.set(composer, compositionLocalMap3, j_2.d)
            if (
                composerImpl.inserting ||
                !rowKeyHash.equals(composerImpl.nextSlot())) HashCombiner.applyKeyHash(rowKeyHash, composerImpl, rowKeyHash, j_2.f)
            ComposeUtils.set(composer, materializedRow, j_2.c)
            // Equal 32dp spacers on both sides keep the weighted title's slot symmetric within the
            // row.
            SpacerKt.spacer(
                composer,
                d_2.j(companion, 32.0.toFloat())
            )
            u1_2.a(
                stringResource(StringKey.MyDaldeNixViewShare, composer, 6),
                a_2.m(8.0.toFloat(), 0f, 2, ButtonScope.weighted(companion)),
                Color2.textColor,
                ComposeTextSize.sp(18),
                FontWeight.bold,
                null,
                0L,
                null,
                TextAlign(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200064,
                0,
                0x1FDD0,
            )
            SpacerKt.spacer(
                composer,
                d_2.j(companion, 32.0.toFloat())
            )
            // This closes the row; the invite and publish sections below are children of the
            // column.
            composerImpl.endNode(true)
            val inviteModifier = a_2.o(
                a_2.m(
                    16.0.toFloat(),
                    0f,
                    2,
                    d_2.b(companion, 1f)
                ),
                0f,
                8.0.toFloat(),
                0f,
                0f,
                13
            )
            // The invite and publish sections receive the same logo URL.
            val sheetLogoUrl = logoUrl
            ProjectSharePanel.showInviteSection(
                48,
                composer,
                inviteModifier,
                sheetLogoUrl,
            )
            PublishToCommunityDialog.PublishToCommunityContent(
                48,
                composer,
                a_2.o(
                    a_2.m(
                        16.0.toFloat(),
                        0f,
                        2,
                        d_2.b(companion, 1f)
                    ),
                    0f,
                    16.0.toFloat(),
                    0f,
                    0f,
                    13
                ),
                sheetLogoUrl,
            )
            // This closes the column; the close button below is a child of the outer box, placed
            // after the column so it draws on top.
            composerImpl.endNode(true)
            val rowScopeHelper = androidx.compose.foundation.layout.b_2.a
            val outerHorizontal = Alignment.topEnd
            // The close button is pinned to the top-end corner and sized at 36dp.
            N0_2.f(
                onAction,
                d_2.g(
                    a_2.o(
                        rowScopeHelper.a(companion, outerHorizontal),
                        0f,
                        16.0.toFloat(),
                        16.0.toFloat(),
                        0f,
                        9
                    ),
                    36.0.toFloat()
                ),
                false,
                null,
                ComposableLambda.iconContent,
                composer,
                196608,
                28
            )
            // This closes the outer box, matching the third startNode; each startNode needs one
            // endNode.
            composerImpl.endNode(true)
        }
    }
}
