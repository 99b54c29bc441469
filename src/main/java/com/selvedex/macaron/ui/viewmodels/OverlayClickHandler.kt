/*
 * Click callback for overlay buttons, chosen by an action code: 0 handles cancel, and every other
 * value calls retry on the view model. The cancel path does not cancel anything itself. When the
 * web browser view model has a project id, it records an analytics click and opens the
 * confirmation dialog by setting showCancelConfirmDialog. Without an id it only logs.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager

class OverlayClickHandler(
    private val viewModel: OverlayViewModel,
    private val action: Int
) : () -> Unit {
    
    override fun invoke(): Unit = when (action) {
        0 -> {
            // Cancel action
            Log.d("OverlayViewModel", "Cancel action triggered")
            
            val projectId = viewModel.webBrowserViewModel.projectId
            if (projectId == null) {
                Log.e("OverlayViewModel", "❌ 無法獲取項目ID")
            } else {
                Log.d("OverlayViewModel", "🔴 處理取消按鈕點擊，項目ID: ${projectId}")
                
                // 追蹤取消項目事件
                MixpanelManager.shared.trackEvent(
                    MixpanelEvent.ClickCancelProject(
                        "projectPage"
                    )
                )
                
                // 顯示確認對話框
                viewModel.setOverlayState(
                    viewModel.overlayState.copy(
                        showCancelConfirmDialog = true
                    )
                )
            }
            Unit
        }
        else -> {
            // Default retry action
            viewModel.retry()
            Unit
        }
    }
}
