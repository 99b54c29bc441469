/*
 * Cancels a project through the view model's project API and holds the paused flag at true while
 * the request runs. On success the status becomes Idle and the error message is cleared. A
 * non-success response is thrown as an exception, and that exception, like any other one raised
 * here, becomes the error message. The finally block clears the paused flag whether the request
 * succeeds or fails.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.models.CancelProjectReq
import kotlinx.coroutines.CoroutineScope

internal class CancelProjectCoroutine(
    private val viewModel: GroupChatProjectGenerationCardViewModel,
    private val projectId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutablePaused.value = true
        try {
            val req = CancelProjectReq(projectId)
            val response = viewModel.projectApi.CancelProject(req)
            if (!response.success) {
                // For example, code 500 with an empty message gives "500 request error", and code
                // 500 with message "x" gives "500:x".
                val errMsg = if (response.message.isNotEmpty()) {
                    "${response.code}:${response.message}"
                } else {
                    "${response.code} request error"
                }
                throw Exception(errMsg)
            }
            println("✅ [GroupChatProjectGenerationCardViewModel] 項目取消成功")
            viewModel.mutableStatus.value = ProjectGenerationStatus.Idle
            viewModel.mutableErrorMessage.value = null
        } catch (e: Exception) {
            println("❌ [GroupChatProjectGenerationCardViewModel] 取消項目失敗: ${e.message}")
            viewModel.mutableErrorMessage.value = e.message
        } finally {
            viewModel.mutablePaused.value = false
        }
    }
}
