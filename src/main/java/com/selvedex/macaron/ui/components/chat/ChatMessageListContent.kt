/*
 * Lays out one chat message as a full-width column with 16dp of top padding and renders each of
 * its render items in order through ChatMessageRenderer, with a 4dp gap between neighbouring
 * items. When onPositioned is given, a callback built from density and onPositioned is remembered
 * and combined with the column's modifier; otherwise the plain modifier is used. The column node
 * is created or reused by hand, so startReusableNode, the property updates and endNode must stay
 * in that order. Each startReplaceableGroup must also stay paired with its endReplaceableGroup.
 */
package com.selvedex.macaron.ui.components.chat

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.shared.models.SimpleChatMessage

class ChatMessageListContent (
    val onPositioned: Function1<*, *>?,
    val density: Density,
    val message: SimpleChatMessage,
    val isUser: Boolean,
    val onFeedbackClick: (String) -> Unit,
    val onResourceExpandClick: (String) -> Unit,
    val onOpenProject: (String) -> Unit,
    val onGoToPlaybookClick: (String) -> Unit,
    val onViewAllToolsClick: () -> Unit,
    val onLinkClick: (String) -> Unit,
    val onCommandClick: (String) -> Unit,
    val onRetryAssistantImage: (String) -> Unit,
    val activity: Activity?
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // When the change flags masked with 0xb equal 2 and the composer can skip, the output of
        // the last composition is kept and nothing below runs.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(-1827128908)
            val baseModifier = Modifier.fillMaxWidth().padding(top = 16.dp)
            composer.startReplaceableGroup(-1827126842)
            val positionedModifier: Modifier? = if (onPositioned == null) {
                null
            } else {
                composer.startReplaceableGroup(-1468835758)
                // The remembered callback is rebuilt only when density or onPositioned has
                // changed, or when nothing has been stored yet. Otherwise the same instance is
                // reused, so the resulting modifier stays equal across recompositions.
                val invalid = composer.changed(density) or composer.changed(onPositioned)
                var callback = composer.rememberedValue()
                if (invalid || callback == Composer.Empty) {
                    callback = LayoutCallbackLambda(3, density, onPositioned)
                    composer.updateRememberedValue(callback)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                androidx.compose.ui.layout.s_2.k(baseModifier, callback as (Any?) -> Unit)
            }
            composer.endReplaceableGroup()
            val columnModifier = positionedModifier ?: baseModifier
            composer.endReplaceableGroup()

            // Column layout node, expanded inline
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(columnModifier)
            val factory = ComposeUiNode.Constructor
            composer.startReusableNode()
            // On first composition a new layout node is created; on recomposition the node already
            // in that slot is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is applied to the node only when the node is new or the hash differs
            // from the remembered one, which avoids a redundant apply on every recomposition.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

            composer.startReplaceableGroup(-1270830902)
            message.renderItems.forEachIndexed { index, item ->
                val previousItem = message.renderItems.getOrNull(index - 1)
                val isLast = index == (message.renderItems.size - 1)
                ChatMessageRenderer.renderMessageItem(
                    item,
                    previousItem,
                    isUser,
                    isLast,
                    onFeedbackClick,
                    onResourceExpandClick,
                    onOpenProject,
                    onGoToPlaybookClick,
                    onViewAllToolsClick,
                    onLinkClick,
                    onCommandClick,
                    onRetryAssistantImage,
                    activity,
                    composer,
                    0
                )
                composer.startReplaceableGroup(-1270798188)
                // Spacers go only between items: with three items, gaps follow indices 0 and 1 but
                // not 2. An empty list emits neither items nor spacers.
                if (index < (message.renderItems.size - 1)) {
                    Spacer(Modifier.height(4.dp), composer, 0)
                }
                composer.endReplaceableGroup()
            }
            composer.endReplaceableGroup()
            composer.endNode()
        }
    }
}
