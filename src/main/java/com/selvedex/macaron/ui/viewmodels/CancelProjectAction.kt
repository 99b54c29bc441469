/*
 * Asks the server to cancel a project and reacts to the reply. A failed reply becomes an
 * exception. A successful one either posts the project id as a navigation event when the reply
 * says isCreate, or reloads the project through the web browser view model. Both successful paths
 * record an analytics event tagged is_create or is_update.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.CancelProjectReq

suspend fun cancelProjectAction(projectId: String, viewModel: OverlayViewModel) {
    try {
        // 調用取消項目API
        val req = CancelProjectReq(projectId)
        
        // 使用 Project API 類中的 CancelProject 方法
        val projectAPI: Project = viewModel.webBrowserViewModel.projectApi
        val response = projectAPI.CancelProject(req)
        
        // 檢查響應是否成功
        if (!response.success) {
            // The error text joins code and message: code 404 with message "not found" gives
            // "404:not found", and an empty message gives "404 request error".
            val errorMessage = if (response.message.isNotEmpty()) {
                "${response.code}:${response.message}"
            } else {
                "${response.code} request error"
            }
            throw Exception(errorMessage)
        }
        
        // 獲取回應數據
        val cancelReply = response.metadata
        // A reply without metadata counts as isCreate false, so it takes the reload branch.
        val isCreate = cancelReply?.isCreate ?: false
        
        Log.d("OverlayViewModel", "✅ 項目取消成功, isCreate: $isCreate")
        
        if (isCreate) {
            // isCreate = true: 項目將被刪除
            Log.d("OverlayViewModel", "🗑️ 項目將被刪除")
            
            // 追踪取消项目事件
            MixpanelManager.shared.trackEvent(
                MixpanelEvent.CancelProject(
                    projectId,
                    "is_create"
                )
            )
            
            // 通知取消成功
            val webBrowserViewModel = viewModel.webBrowserViewModel
            Log.d("WebBrowserViewModel", "Notifying cancel success")
            // The viewer's activity closes on a navigation event.
            webBrowserViewModel._navigationEvent.postValue(projectId)
        } else {
            // isCreate = false: 項目狀態已更新，重新加載項目信息
            Log.d("OverlayViewModel", "🔄  項目狀態更新，重新加載項目信息")
            
            // 追踪取消项目事件
            MixpanelManager.shared.trackEvent(
                MixpanelEvent.CancelProject(
                    projectId,
                    "is_update"
                )
            )
            
            viewModel.webBrowserViewModel.loadProject(projectId)
        }
        
    } catch (e: Exception) {
        // Every failure ends here and is only logged, whether it comes from the request, the reply
        // check or the follow-up calls, so the caller never sees an error.
        Log.e("OverlayViewModel", "❌ 取消項目失敗: ${e.message}")
    }
}
