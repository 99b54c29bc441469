/*
 * Holds every argument needed to render one message item. When invoked with a composer, it
 * forwards them unchanged to ChatMessageRenderer.renderMessageItem, so the item can be recomposed
 * later from this stored state. previousItem is nullable and is passed through as it is.
 */
package com.selvedex.macaron.ui.components.chat

import android.app.Activity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.selvedex.macaron.shared.models.MessageRenderItem

class MessageRenderItemLambda (
    val item: MessageRenderItem,
    val previousItem: MessageRenderItem?,
    val isUser: Boolean,
    val isLast: Boolean,
    val onFeedbackClick: (String) -> Unit,
    val onResourceExpandClick: (String) -> Unit,
    val onOpenProject: (String) -> Unit,
    val onGoToPlaybookClick: (String) -> Unit,
    val onViewAllToolsClick: () -> Unit,
    val onLinkClick: (String) -> Unit,
    val onCommandClick: (String) -> Unit,
    val onRetryAssistantImage: (String) -> Unit,
    val activity: Activity?,
    changed: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, i: Int) {
        // The argument order must match renderMessageItem's parameters, with the composer and the
        // change flags last.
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
            updateChangedFlags(1)
        )
    }
}
