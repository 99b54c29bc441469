/*
 * Serves as a project-id callback that logs a Mixpanel event picked by mode, then passes the id to
 * onProjectSelected or else the view model.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel

class ProjectClickHandler(
    val onProjectSelected: ((String) -> Unit)?,
    val chatViewModel: GroupChatProjectGenerationCardViewModel,
    val mode: Int
) : (String) -> Unit {
    override fun invoke(projectId: String) {
        // Mode 0 retries; any other value, such as 1, continues.
        when (mode) {
            0 -> {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatMiniappFailedRetry)
                // The view model is used only when onProjectSelected is null, since Unit is never
                // null.
                onProjectSelected?.invoke(projectId) ?: chatViewModel.retryProject(projectId)
            }
            else -> {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatInsufficientStart)
                onProjectSelected?.invoke(projectId) ?: chatViewModel.continueProject(projectId)
            }
        }
    }
}
