/*
 * Asks the server to resume one paused project through the card view model's project API, then
 * puts the card back to Idle and has the view model refresh its status. Any failure, including a
 * rejected reply, is caught and its message stored in the view model's error state.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.models.ContinuePausedActiveProjectReq

/**
 * 繼續項目
 * - 繼續之前被暫停的項目
 * - 成功後刷新狀態
 */
internal class ContinuePausedActiveProjectCoroutine(
    private val viewModel: ProjectGenerationCardViewModel,
    private val projectId: String
) {

    suspend fun run() {
        try {
            val req = ContinuePausedActiveProjectReq(projectId = projectId)
            val response = viewModel.projectApi.ContinuePausedActiveProject(req)

            // A rejected reply becomes an exception, so code 409 with an empty message is reported
            // as "409 request error".
            if (!response.success) {
                throw Exception(
                    if (response.message.isNotEmpty())
                        "${response.code}:${response.message}"
                    else
                        "${response.code} request error"
                )
            }

            println("✅ [ProjectGenerationCardViewModel] 繼續項目成功")

            // 更新狀態為 idle，等待新狀態
            viewModel.statusState.value = ProjectGenerationStatus.Idle
            viewModel.refreshStatus()
        } catch (e: Exception) {
            println("❌ [ProjectGenerationCardViewModel] 繼續項目失敗: ${e.message}")
            viewModel.errorState.value = e.message
        }
    }
}
