package com.selvedex.macaron.ui.components

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import com.selvedex.macaron.ui.viewmodels.GroupChatProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.ResourceChoiceViewModel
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
            0 -> (target as Function0<*>).invoke()
            // Kinds 1 to 8 run the modal's callback first and only then clear the modal, so the
            // callback still runs while the modal is shown.
            1 -> { (target as PineconeShop).callbacks.onDismiss(); ModalManager.clearModal() }
            2 -> { (target as UpdateHistory).callbacks.onDismiss(); ModalManager.clearModal() }
            3 -> { (target as ShareLink).callbacks.onDismiss(); ModalManager.clearModal() }
            4 -> { (target as ShareLinkPaste).callbacks.onDismiss(); ModalManager.clearModal() }
            5 -> { (target as ShareProject).callbacks.onDismiss(); ModalManager.clearModal() }
            6 -> { (target as ActionSheet).callbacks.onDismiss(); ModalManager.clearModal() }
            7 -> { (target as PushPermission).callbacks.onDismiss(); ModalManager.clearModal() }
            8 -> { (target as UseAProjectCode).callbacks.onDismiss(); ModalManager.clearModal() }
            9 -> {
                val viewModel = target as GroupChatProjectGenerationCardViewModel
                // The event is tracked before any check, so it is recorded even when the click is
                // then ignored.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatMiniappFailedClose)
                val currentStatus = viewModel.status.value
                // Only these status variants carry a projectId. Any other variant gives null, and
                // the click only logs.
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
                    println("❌ [GroupChatProjectGenerationCardViewModel] 無法獲取項目ID")
                } else if (viewModel.isClosing.value) {
                    println("⚠️ [GroupChatProjectGenerationCardViewModel] 正在處理關閉操作，忽略重複點擊")
                } else {
                    println("🔴 [GroupChatProjectGenerationCardViewModel] 處理關閉按鈕點擊，項目ID: $targetProjectId")
                    // closeProject runs in viewModelScope, so it is cancelled if the view model is
                    // cleared before it finishes.
                    viewModel.viewModelScope.launch {
                        viewModel.closeProject(targetProjectId)
                    }
                }
            }
            // Same flow as kind 9, but for the single-project card view model.
            10 -> {
                val viewModel = target as ProjectGenerationCardViewModel
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatMiniappFailedClose)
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
                } else if (viewModel.isClosing.value) {
                    println("⚠️ [ProjectGenerationCardViewModel] 正在處理關閉操作，忽略重複點擊")
                } else {
                    println("🔴 [ProjectGenerationCardViewModel] 處理關閉按鈕點擊，項目ID: $targetProjectId")
                    viewModel.viewModelScope.launch {
                        viewModel.closeProject(targetProjectId)
                    }
                }
            }
            11 -> ProjectTemplateCreationManager.shared.startCreation((target as ProjectTemplateInfo).projectTempId)
            13 -> (target as Function0<*>).invoke()
            14 -> (target as Function0<*>).invoke()
            15 -> {
                val viewModel = target as ResourceChoiceViewModel
                println("🔄 [ResourceChoiceViewModel] 重试加载资源数据")
                // The loading flag is set and the error cleared before the launch, so the UI
                // switches to loading at once rather than after loadResources starts.
                viewModel.isLoadingState.value = true
                viewModel.errorState.value = null
                viewModel.viewModelScope.launch {
                    viewModel.loadResources()
                }
            }
            16 -> (target as Function0<*>).invoke()
            17 -> (target as Function0<*>).invoke()
            18 -> (target as Function0<*>).invoke()
            19 -> (target as Function0<*>).invoke()
            else -> (target as Function0<*>).invoke()
        }
    }
}
