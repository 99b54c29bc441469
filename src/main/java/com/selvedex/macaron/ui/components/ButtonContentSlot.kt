/*
 * Supplies the content lambda for a button row. When invoked, it emits one box layout node that
 * fills the available size and positions its children from the top-start corner. The node holds an
 * icon followed by a styled label, both built from the constructor values. Skipping, node creation
 * and property updates follow the Compose runtime's node-emission sequence, so the start, set and
 * end calls must keep their order.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

class ButtonContentSlot(
    val iconRes: Int,
    val iconSize: Float,
    val enabled: Boolean,
    val text: String,
    val fontSize: Float,
    val lineHeight: Float,
    val textColor: Long,
    val labelStyle: P0.s_2,
    val paddingHorizontal: Float,
    val paddingVertical: Float,
    val cornerRadius: Float,
    val backgroundColor: Long
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int): Unit {
        // When the masked change flags equal 16 and the composer allows skipping, the previously
        // recorded output is reused and no node is emitted.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Full-size box node holding the icon and the label
            val modifier = Modifier.fillMaxSize()
            // The false argument means the box does not pass minimum constraints down to its
            // children.
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            // This must stay paired with endNode below; the icon and label emitted in between
            // become children of this node.
            composer.startReusableNode()
            // A layout node is created only on first insertion; on recomposition the existing node
            // is reused.
            if (composer.inserting) {
                composer.createNode(ComposeUiNode.Constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // The key hash is remembered so it is pushed to the node only on insertion or when it
            // differs from the stored value.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            ButtonParts.ButtonIcon(iconRes, iconSize, enabled, composer, 0)
            ButtonParts.ButtonLabel(
                text,
                fontSize,
                lineHeight,
                textColor,
                labelStyle,
                paddingHorizontal,
                paddingVertical,
                cornerRadius,
                backgroundColor,
                enabled,
                composer,
                0
            )
            composer.endNode()
        }
        return
    }
}
