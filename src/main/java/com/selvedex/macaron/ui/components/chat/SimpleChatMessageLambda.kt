/*
 * Captures a whole message together with its role and callbacks, and when invoked with a composer
 * renders it through ChatMessageRenderer.renderMessage. It carries both onGoToPlaybookClick and
 * onGoToPlaybook, and both onRetryAssistantImage and onRetry, and passes each one to its own
 * parameter. Swapping either pair changes which handler a control reaches.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.selvedex.macaron.shared.models.SimpleChatMessage

class SimpleChatMessageLambda (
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
    val onGoToPlaybook: (String) -> Unit,
    val onRetry: (String) -> Unit,
    changed: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, i: Int) {
        // The argument order mirrors renderMessage, with the composer and the change flags from
        // updateChangedFlags(9) last.
        ChatMessageRenderer.renderMessage(
            message,
            isUser,
            onFeedbackClick,
            onResourceExpandClick,
            onOpenProject,
            onGoToPlaybookClick,
            onViewAllToolsClick,
            onLinkClick,
            onCommandClick,
            onRetryAssistantImage,
            onGoToPlaybook,
            onRetry,
            composer,
            updateChangedFlags(9)
        )
    }
}
