/*
 * Stores the inputs of one mini-app image card and, when invoked with a composer, renders the card
 * through AssistantImageCards.MiniAppInfoCard with the same values in the same order.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.selvedex.macaron.shared.models.AssistantImageMiniAppInfo
import com.selvedex.macaron.shared.models.AssistantImageInfo

class MiniAppImageSection (
    val miniAppInfo: AssistantImageMiniAppInfo,
    val imageList: List<AssistantImageInfo>,
    val lastUserInputText: String,
    val title: String,
    val onOpenProject: (String) -> Unit,
    val onExpandImage: (AssistantImageInfo) -> Unit,
    val onRetry: (String) -> Unit,
    val onLinkClick: (String) -> Unit,
    changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // The four callbacks are passed through untouched, so what happens on open, expand, retry
        // and link is decided by whoever built this object.
        AssistantImageCards.MiniAppInfoCard(
            miniAppInfo,
            imageList,
            lastUserInputText,
            title,
            onOpenProject,
            onExpandImage,
            onRetry,
            onLinkClick,
            composer,
            updateChangedFlags(65)
        )
    }
}
