/*
 * Turns one tap into one of several actions picked by an integer kind, with the target object
 * supplying whatever that action needs. Plain callback kinds invoke the target as a function,
 * kinds 1 to 8 run a modal's own onDismiss and then clear the shared ModalManager modal, and kind
 * 11 hands a template id to the shared template creation manager. Kind 10 closes a project
 * generation card: it reads the card's status once, pulls a project id from it, and then either
 * logs or launches cancelProject in the view model's scope, with refreshingState acting as a busy
 * flag against repeated taps.
 */
package com.selvedex.macaron.ui.components

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.cancelProject
import kotlinx.coroutines.launch
import app.modal.ActionSheet
import app.modal.ModalManager
import app.modal.PineconeShop
import app.modal.PushPermission
import app.modal.ShareLink
import app.modal.ShareLinkPaste
import app.modal.ShareProject
import app.modal.UpdateHistory
import app.modal.UseAProjectCode

/**
 * Runs the click handler selected by kind against target. The target must be the type that kind
 * casts it to, or the cast throws ClassCastException.
 */
class ComponentClickAction(
    val kind: Int,
    val target: Any?
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0, kinds 13 to 19 and every kind without its own branch, such as 12, invoke the
            // target as a no-argument function and discard the result.
            0 -> (target as Function0<*>).invoke()
            // The dismiss callback runs before the modal is cleared, so an exception thrown by the
            // callback leaves the modal in place.
            1 -> { (target as PineconeShop).callbacks.onDismiss(); ModalManager.clearModal() }
            2 -> { (target as UpdateHistory).callbacks.onDismiss(); ModalManager.clearModal() }
            3 -> { (target as ShareLink).callbacks.onDismiss(); ModalManager.clearModal() }
            4 -> { (target as ShareLinkPaste).callbacks.onDismiss(); ModalManager.clearModal() }
            5 -> { (target as ShareProject).callbacks.onDismiss(); ModalManager.clearModal() }
            6 -> { (target as ActionSheet).callbacks.onDismiss(); ModalManager.clearModal() }
            7 -> { (target as PushPermission).callbacks.onDismiss(); ModalManager.clearModal() }
            8 -> { (target as UseAProjectCode).callbacks.onDismiss(); ModalManager.clearModal() }
            // The card's close: the tap is ignored while a cancel (cancelProject, which holds refreshingState)
            // runs. Kinds 9 (the group card's, another version's isClosing / closeProject) and 15
            // (ResourceChoiceViewModel, which exists nowhere) are in ComponentClickActionCases.kt, out of the build.
            10 -> {
                val viewModel = target as ProjectGenerationCardViewModel
                // The event is tracked on every tap, including taps that are later ignored because
                // no id is found or a close is already in progress.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatMiniappFailedClose)
                // Status is read once so the id below comes from a single snapshot; each listed
                // state carries a nested status with a projectId, and any other state yields null.
                val currentStatus = viewModel.status.value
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
                if (targetProjectId == null) {
                    println("❌ [ProjectGenerationCardViewModel] 無法獲取項目ID")
                } else if (viewModel.refreshingState.value) {
                    println("⚠️ [ProjectGenerationCardViewModel] 正在處理關閉操作，忽略重複點擊")
                } else {
                    println("🔴 [ProjectGenerationCardViewModel] 處理關閉按鈕點擊，項目ID: $targetProjectId")
                    // The cancel runs in a coroutine tied to the view model, so the click handler
                    // returns at once and the work stops if the view model is cleared.
                    viewModel.viewModelScope.launch {
                        viewModel.cancelProject(targetProjectId)
                    }
                }
            }
            11 -> ProjectTemplateCreationManager.shared.startCreation((target as ProjectTemplateInfo).projectTempId)
            13 -> (target as Function0<*>).invoke()
            14 -> (target as Function0<*>).invoke()
            16 -> (target as Function0<*>).invoke()
            17 -> (target as Function0<*>).invoke()
            18 -> (target as Function0<*>).invoke()
            19 -> (target as Function0<*>).invoke()
            else -> (target as Function0<*>).invoke()
        }
    }
}
