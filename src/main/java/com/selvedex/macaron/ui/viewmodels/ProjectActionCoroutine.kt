/*
 * Extension functions on WebBrowserViewModel that delete, remove, renew or cancel a project
 * through projectApi. Delete and cancel report failures through
 * WebBrowserViewModel.onProjectLoadError, while renew only logs them. A successful delete posts
 * the project id to _navigationEvent, and a successful cancel reloads the project. Their finally
 * blocks clear _pollingActive or _webViewReady whatever the outcome.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.network.models.DeleteProjectReq
import com.selvedex.macaron.shared.network.models.RemoveSharedProjectReq
import com.selvedex.macaron.shared.network.models.RenewProjectReq

/**
 * 删除或移除项目
 */
internal suspend fun WebBrowserViewModel.deleteOrRemoveProject(
    projectId: String
) {
    try {
        val action = this._projectState.value?.action
        // A null state or action counts as not owned, so the shared-project removal path is taken.
        val isSelfProject = action?.isSelf ?: false
        val projectApi = this.projectApi
        
        // 根据项目所有权选择相应的删除方法
        val success = if (isSelfProject) {
            // 用户自己的项目：删除项目
            android.util.Log.d("WebBrowserViewModel", "Deleting self project: $projectId")
            val response = projectApi.DeleteProject(DeleteProjectReq(projectId = projectId))
            // A false success flag throws, so the server message goes through the catch below.
            if (response.success) response.success else throw Exception("Delete project API回應失敗: ${response.message}")
        } else {
            // 分享的项目：移除共享记录
            android.util.Log.d("WebBrowserViewModel", "Removing shared project: $projectId")
            val response = projectApi.RemoveSharedProject(RemoveSharedProjectReq(projectId = projectId))
            if (response.success) response.success else throw Exception("Remove shared project API回應失敗: ${response.message}")
        }
        
        // The branches above either return true or throw, so this check always passes when
        // reached.
        if (success) {
            android.util.Log.d("WebBrowserViewModel", "✅ Project deleted successfully: $projectId")
            
            // 通知 UI 层项目已删除
            _navigationEvent.postValue(projectId)
        }
    } catch (e: Exception) {
        android.util.Log.e("WebBrowserViewModel", "❌ Delete failed: ${e.message}")
        WebBrowserViewModel.onProjectLoadError(this, e.message ?: "Failed to delete project")
    } finally {
        // This runs after success and after failure alike, so polling stops in both cases.
        _pollingActive.value = false
    }
}

/**
 * 续费项目
 */
internal suspend fun WebBrowserViewModel.renewProject(projectId: String) {
    try {
        val request = RenewProjectReq(projectId = projectId)
        val response = this.projectApi.RenewProject(request)
        
        // Success here is judged by code 200, not by the success flag the delete path uses.
        if (response.code == 200) {
            android.util.Log.d("WebBrowserViewModel", "Project renewal successful")
        } else {
            android.util.Log.w("WebBrowserViewModel", "Project renewal failed: ${response.message}")
        }
    } catch (e: Exception) {
        // Failures are only logged, and no error state reaches the UI.
        com.selvedex.macaron.ui.components.ComponentHelpers.logErrorWithThrowable(
            "Project renewal failed: ", e.message, "WebBrowserViewModel", e
        )
    }
}

/**
 * 取消项目回退
 */
internal suspend fun WebBrowserViewModel.cancelProject(projectId: String) {
    // Whatever the outcome, _webViewReady is reset to false in finally.
    try {
        val request = com.selvedex.macaron.shared.network.models.CancelProjectReq(projectId = projectId)
        val response = this.projectApi.CancelProject(request)
        
        if (response.code == 200) {
            android.util.Log.d("WebBrowserViewModel", "Project canceled successfully, reloading project info")
            
            // 重载项目信息
            this.loadProject(projectId)
        } else {
            android.util.Log.w("WebBrowserViewModel", "Failed to cancel project: ${response.message}")
            // A null server message falls back to a fixed text.
            WebBrowserViewModel.onProjectLoadError(this, response.message ?: "Failed to cancel project")
        }
    } catch (e: Exception) {
        android.util.Log.e("WebBrowserViewModel", "Failed to revert project: ${e.message}", e)
        WebBrowserViewModel.onProjectLoadError(this, e.message ?: "Unknown error occurred")
    } finally {
        // 结束等待状态
        this._webViewReady.value = false
    }
}
