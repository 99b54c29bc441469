/*
 * Asks the server to retry one failed project through the card view model's project API. On
 * success the card drops to Idle and the view model refreshes its status. On any failure the
 * message is stored in the view model's error state.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.models.RetryActiveProjectReq

/**
 * 重試項目
 * - 重試之前失敗的項目
 * - 成功後刷新狀態
 */
internal class RetryActiveProjectCoroutine2(
    private val viewModel: ProjectGenerationCardViewModel,
    private val projectId: String
) {

    suspend fun run() {
        try {
            val req = RetryActiveProjectReq(projectId = projectId)
            val response = viewModel.projectApi.RetryActiveProject(req)

            if (!response.success) {
                throw Exception(
                    if (response.message.isNotEmpty())
                        "${response.code}:${response.message}"
                    else
                        "${response.code} request error"
                )
            }

            println("✅ [ProjectGenerationCardViewModel] 重試項目成功")

            // 更新狀態為 idle，等待新狀態
            viewModel.statusState.value = ProjectGenerationStatus.Idle
            // Idle is written before refreshStatus, so the failed status is replaced before the
            // refresh reports the project's current one.
            viewModel.refreshStatus()
        } catch (e: Exception) {
            println("❌ [ProjectGenerationCardViewModel] 重試項目失敗: ${e.message}")
            viewModel.errorState.value = e.message
        }
    }
}
