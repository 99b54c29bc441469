/*
 * Resumes a paused project through the view model's project API. On success it sets the status to
 * Idle and then asks the view model to refresh the project status. A non-success response is
 * thrown with the same code and message text as a cancel, so the catch block stores it as the
 * error message. No paused flag is touched during the request.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.models.ContinuePausedActiveProjectReq
import com.selvedex.macaron.ui.components.ComponentHelpers.concatStrings
import kotlinx.coroutines.CoroutineScope

internal class ContinueProjectCoroutine(
    private val viewModel: GroupChatProjectGenerationCardViewModel,
    private val projectId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val req = ContinuePausedActiveProjectReq(projectId)
            val response = viewModel.projectApi.ContinuePausedActiveProject(req)
            if (!response.success) {
                val errMsg = if (response.message.isNotEmpty()) {
                    "${response.code}:${response.message}"
                } else {
                    "${response.code} request error"
                }
                throw Exception(errMsg)
            }
            println("✅ [GroupChatProjectGenerationCardViewModel] 繼續項目成功")
            viewModel.mutableStatus.value = ProjectGenerationStatus.Idle
            // Runs only after a successful response, because a failure throws before this point
            // and goes straight to the catch block.
            viewModel.refreshProjectStatus()
        } catch (e: Exception) {
            println(concatStrings("❌ [GroupChatProjectGenerationCardViewModel] 繼續項目失敗: ", e.message))
            viewModel.mutableErrorMessage.value = e.message
        }
    }
}
