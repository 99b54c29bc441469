/*
 * Handles clicks on a project generation card as one function from a project id to Unit. The
 * action chosen at construction picks the path: 1 logs a retry event and runs
 * RetryActiveProjectCoroutine2, and any other value logs a continue event and runs
 * ContinuePausedActiveProjectCoroutine, both inside the view model's scope.
 */
package com.selvedex.macaron.ui.components

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.ContinuePausedActiveProjectCoroutine
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.RetryActiveProjectCoroutine2
import kotlinx.coroutines.launch

class ProjectCardActions(
    private val viewModel: ProjectGenerationCardViewModel,
    private val action: Int
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        // Action 1 retries. Every other value continues a paused project. Action 0 (another version's
        // activation and ViewModelDisposer) is in ProjectCardActivation.kt, out of the build.
        return when (action) {
            1 -> {
                // onRetry
                val projectId = p1 as String
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatMiniappFailedRetry)
                println("\uD83D\uDD04 [ProjectGenerationCardViewModel] 開始重試項目")
                // Work started in viewModelScope is cancelled when the view model is cleared, and
                // the click returns before it finishes.
                viewModel.viewModelScope.launch {
                    RetryActiveProjectCoroutine2(viewModel, projectId).run()
                }
                // Unit is returned explicitly because the function's declared result is Any.
                Unit
            }
            else -> {
                // onContinue
                val projectId = p1 as String
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatInsufficientStart)
                println("▶\uFE0F [ProjectGenerationCardViewModel] 開始繼續項目")
                viewModel.viewModelScope.launch {
                    ContinuePausedActiveProjectCoroutine(viewModel, projectId).run()
                }
                Unit
            }
        }
    }
}
