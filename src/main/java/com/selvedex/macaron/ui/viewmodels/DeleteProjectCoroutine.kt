/*
 * Deletes a project on the server through one of two endpoints picked by loadType, then tracks the
 * deletion and removes the item from the view model's lists. A response without success is turned
 * into an exception, so the catch block sends API failures and thrown errors alike to
 * handleLoadError. The finally block resets isDeleting on success, failure and unknown types.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.network.models.DeleteProjectReq
import com.selvedex.macaron.shared.network.models.RemoveSharedProjectReq

/**
 * Delete a given project from the list of used or shared projects
 */
suspend fun deleteProjectCoroutine(loadType: String, itemToDelete: AppItemData, viewModel: ProjectListViewModel) {
    try {
        Log.d("ProjectListVM", "🗑️ Starting delete for $loadType project: ${itemToDelete.title} (ID: ${itemToDelete.id})")

        // A loadType other than "used" or "shared" gives false, so nothing is called, tracked or
        // removed and no error is reported; only the flag is reset.
        val success = when (loadType) {
            "used" -> {
                val response = viewModel.projectApi.DeleteProject(DeleteProjectReq(itemToDelete.id))
                // This branch is only reached when success is true, so the branch value is always
                // true.
                if (response.success) {
                    response.success
                } else {
                    // Throwing here lets the shared catch report the server's message.
                    throw Exception("Delete project API回應失敗: ${response.message}")
                }
            }
            "shared" -> {
                val response = viewModel.projectApi.RemoveSharedProject(RemoveSharedProjectReq(itemToDelete.id))
                if (response.success) {
                    response.success
                } else {
                    throw Exception("Remove shared project API回應失敗: ${response.message}")
                }
            }
            else -> false
        }

        if (success) {
            Log.d("ProjectListVM", "✅ Project deleted successfully: ${itemToDelete.title}")

            // 追踪删除项目事件
            MixpanelManager.shared.trackEvent(MixpanelEvent.DeleteProject(itemToDelete.id))

            // 从所有相关列表中移除项目
            viewModel.removeProjectFromLists(itemToDelete.id)
        }
    } catch (e: Exception) {
        Log.e("ProjectListVM", "❌ Delete failed: ${e.message}")
        viewModel.handleLoadError(e, false)
    } finally {
        viewModel.isDeleting.value = false
    }
}
