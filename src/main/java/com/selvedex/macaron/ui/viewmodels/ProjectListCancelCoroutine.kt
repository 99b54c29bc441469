package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.network.models.CancelProjectReq

/**
 * Cancels a project from the project list. When the server reports isCreate, the project is being
 * deleted and is removed from the local lists; otherwise its latest info is fetched again.
 */
internal suspend fun cancelProjectCoroutine(projectName: String, projectId: String, viewModel: ProjectListViewModel) {
    try {
        Log.d("ProjectListVM", "🚫 Starting cancel for project: $projectName (ID: $projectId)")

        val response = viewModel.getProjectApi().CancelProject(CancelProjectReq(projectId))
        // An unsuccessful reply is turned into an exception so it takes the same error path as a
        // network failure.
        if (!response.success) {
            throw Exception("Cancel project API回應失敗: ${response.message}")
        }

        // Missing metadata counts as isCreate false, so the project is refreshed, not removed.
        val isDeleted = response.metadata?.isCreate ?: false
        Log.d("ProjectListVM", "✅ Project cancelled successfully: $projectName, isCreate: $isDeleted")

        if (isDeleted) {
            Log.d("ProjectListVM", "🗑️ Project will be deleted, removing from local data")
            viewModel.removeProjectFromLists(projectId)
        } else {
            Log.d("ProjectListVM", "🔄 Project status updated, fetching latest info")
            viewModel.refreshSingleProject(projectId)
        }
    } catch (e: Exception) {
        Log.e("ProjectListVM", "❌ Cancel failed: ${e.message}")
        viewModel.handleLoadError(e, false)
    } finally {
        // Runs on success and on failure, so the busy flag is always reset.
        viewModel.isDeleting.value = false
    }
}
