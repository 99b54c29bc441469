/*
 * Emits a full-width row layout node and places the keyword suggestions of one render item inside
 * it. The item must be a KeywordSearchAnimationItem; its keywords and isLoading flag go straight
 * to ChatComposables.KeywordSuggestions. The node is built by hand, so startReusableNode, the
 * property updates and endNode must keep this order. The suggestions must be emitted between the
 * updates and endNode so that they become the row's children.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.selvedex.macaron.shared.models.MessageRenderItem

class KeywordSearchAnimationContent (
    val item: MessageRenderItem
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // When the masked change flags equal 2 and skipping is allowed, the row from the last
        // composition is left as it is.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Row layout node, expanded inline
            val rowModifier = Modifier.fillMaxWidth()
            val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 6)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(rowModifier)
            val factory = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is applied only to a newly inserted node or when it differs
            // from the remembered value.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            val keywordSearchAnimation = item as MessageRenderItem.KeywordSearchAnimationItem
            ChatComposables.KeywordSuggestions(
                keywordSearchAnimation.keywords,
                keywordSearchAnimation.isLoading,
                composer,
                8
            )
            composer.endNode()
        }
    }
}
