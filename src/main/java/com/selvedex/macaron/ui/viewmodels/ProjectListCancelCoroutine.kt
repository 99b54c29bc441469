package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import com.selvedex.macaron.shared.network.models.CancelProjectReply
import com.selvedex.macaron.shared.network.models.CancelProjectReq

/**
 * Cancels a project from the project list (k_2 branch 10). When the server reports isCreate, the project is being
 * deleted and is removed from the local lists; otherwise its latest info is fetched again.
 */
internal suspend fun cancelProjectCoroutine(projectName: String, projectId: String, vm: ProjectListViewModel) {
    try {
        Log.d("ProjectListVM", "🚫 Starting cancel for project: $projectName (ID: $projectId)")

        val project = vm.getProjectApi()
        val request = CancelProjectReq(projectId)
        val response = project.CancelProject(request)

        // An unsuccessful reply is turned into an exception so it takes the same
        // handleLoadError path as a network failure.
        if (!response.success) {
            throw Exception("Cancel project API回應失敗: ${response.message}")
        }

        val reply = response.metadata as CancelProjectReply?
        val isDeleted = reply?.isCreate ?: false

        Log.d("ProjectListVM", "✅ Project cancelled successfully: $projectName, isCreate: $isDeleted")

        if (isDeleted) {
            Log.d("ProjectListVM", "🗑️ Project will be deleted, removing from local data")
            vm.removeProjectFromLists(projectId)
        } else {
            Log.d("ProjectListVM", "🔄 Project status updated, fetching latest info")
            vm.refreshSingleProject(projectId)
        }
    } catch (e: Exception) {
        Log.e("ProjectListVM", "❌ Cancel failed: ${e.message}")
        vm.handleLoadError(e, false)
    } finally {
        // Runs on success and on failure, so the busy flag is always reset when this
        // branch ends.
        vm.isDeleting.value = false
    }
}
