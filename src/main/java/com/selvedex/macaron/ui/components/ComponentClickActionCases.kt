/*
 * Runs one of two tap actions, chosen by kind, on a target cast to the view model that kind
 * expects. Kind 9 closes a group chat project generation card: it logs the click, then closes only
 * when a project id is found and no close is under way. Kind 15 resets a resource list's loading
 * and error state, then reloads it. Both start their work in the view model's own viewModelScope,
 * and any other kind does nothing.
 */
package com.selvedex.macaron.ui.components

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.ResourceChoiceViewModel
import kotlinx.coroutines.launch

// Kinds 9 and 15 of ComponentClickAction (built): the group card's close over another version's isClosing /
// closeProject, and a retry on ResourceChoiceViewModel, which exists nowhere; out of the build.
class ComponentClickActionCases(
    val kind: Int,
    val target: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> {
                // The target must be a GroupChatProjectGenerationCardViewModel; any other object
                // throws ClassCastException.
                val viewModel = target as GroupChatProjectGenerationCardViewModel
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatMiniappFailedClose)
                val currentStatus = viewModel.status.value
                // Each listed status gives its status value, whose projectId is taken; any other
                // status, or a null projectId, leaves targetProjectId null.
                val targetProjectId = when (currentStatus) {
                    is ProjectGenerationStatus.Generating -> currentStatus.status
                    is ProjectGenerationStatus.Completed -> currentStatus.status
                    is ProjectGenerationStatus.PausedCoinEnough -> currentStatus.status
                    is ProjectGenerationStatus.PausedCoinNotEnough -> currentStatus.status
                    is ProjectGenerationStatus.FailedRetry -> currentStatus.status
                    is ProjectGenerationStatus.FailedNoRetry -> currentStatus.status
                    is ProjectGenerationStatus.Disconnect -> currentStatus.status
                    is ProjectGenerationStatus.Connecting -> currentStatus.status
                    else -> null
                }?.projectId
                // The checks run in order: a missing id is logged and dropped, then a tap while
                // isClosing is true is ignored, and only then is the close launched.
                if (targetProjectId == null) {
                    println("❌ [GroupChatProjectGenerationCardViewModel] 無法獲取項目ID")
                } else if (viewModel.isClosing.value) {
                    println("⚠️ [GroupChatProjectGenerationCardViewModel] 正在處理關閉操作，忽略重複點擊")
                } else {
                    println("🔴 [GroupChatProjectGenerationCardViewModel] 處理關閉按鈕點擊，項目ID: $targetProjectId")
                    // closeProject runs in a coroutine of viewModelScope, so it is cancelled if
                    // the view model is cleared.
                    viewModel.viewModelScope.launch {
                        viewModel.closeProject(targetProjectId)
                    }
                }
            }
            15 -> {
                val viewModel = target as ResourceChoiceViewModel
                println("🔄 [ResourceChoiceViewModel] 重试加载资源数据")
                // Loading is set and the old error cleared before the reload starts, so the state
                // shows a fresh attempt at once.
                viewModel.isLoadingState.value = true
                viewModel.errorState.value = null
                viewModel.viewModelScope.launch {
                    viewModel.loadResources()
                }
            }
        }
    }
}
