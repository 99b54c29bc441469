/*
 * Runs the status polling loop for a GroupChatProjectGenerationCardViewModel inside the job that
 * startPolling launches. Each pass checks the view model's polling flag, queries
 * GetActiveProjectInGroupChatSelf for its group chat, and writes the mapped status or error
 * straight into the view model's mutable flows. Only PROCESSING, an unknown display status or a
 * thrown error lead to another pass after 5000 ms. No active project, completed, paused and failed
 * states write their status, call stopPolling and return.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.DisplayStatus
import com.selvedex.macaron.shared.models.ProjectGenerationInfo
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.models.GetActiveProjectInGroupChatSelfReply
import com.selvedex.macaron.shared.network.models.GetActiveProjectInGroupChatSelfReq
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * 輪詢項目狀態
 *
 * 輪詢機制：
 * 使用 while 循環持續查詢，每次間隔 5 秒
 *
 * 狀態處理：
 * - PROCESSING:
 *   - 顯示: generating
 *   - 繼續輪詢，等待下次迭代 (5 秒)
 *
 * - NORMAL, DISCONNECT, CONNECTING:
 *   - 顯示: completed
 *   - 停止輪詢
 *
 * - PAUSED: 停止輪詢
 *
 * - CREATE_FAILED, MODIFY_FAILED: 停止輪詢
 */
internal class ProjectStatusPollingCoroutine(
    private val viewModel: GroupChatProjectGenerationCardViewModel
) {
    /**
     * 執行狀態輪詢
     */
    suspend fun run() {
        while (true) {
            // 檢查是否仍在輪詢
            if (!viewModel.polling) {
                println("🔄 [GroupChatProjectGenerationCardViewModel] 輪詢任務結束")
                return
            }

            try {
                // 使用 getActiveProjectInGroupChatSelf API 查詢項目狀態
                val req = GetActiveProjectInGroupChatSelfReq(
                    groupChatId = viewModel.groupChatId
                )
                val response = viewModel.projectApi.GetActiveProjectInGroupChatSelf(req)
                // For example, code 500 with message "busy" raises "500:busy", which the catch
                // below records before retrying.
                if (!response.success) {
                    throw Exception(
                        if (response.message.isNotEmpty()) "${response.code}:${response.message}"
                        else "${response.code} request error"
                    )
                }
                val metadata = response.metadata as GetActiveProjectInGroupChatSelfReply?
                    ?: throw Exception("Empty response metadata")

                // 清除之前的錯誤
                if (viewModel.mutableErrorMessage.value != null) {
                    viewModel.mutableErrorMessage.value = null
                }

                // 檢查是否有活躍項目
                if (!metadata.hasActiveProject) {
                    println("📋 [GroupChatProjectGenerationCardViewModel] 沒有活躍項目，停止輪詢")
                    // stopPolling cancels this loop's own job and clears pollingJob. The Idle
                    // write that follows has no suspension before it, so it still runs.
                    viewModel.stopPolling()
                    viewModel.mutableStatus.value = ProjectGenerationStatus.Idle
                    return
                }

                // 構建元信息
                val displayStatus = metadata.displayStatus
                val projectId = metadata.projectId

                val status = DisplayStatus.fromString(displayStatus)
                // An unknown display status leaves status and error as they were and asks again
                // after 5 seconds.
                if (status == null) {
                    println("⚠️ [GroupChatProjectGenerationCardViewModel] 未知項目狀態: $displayStatus")
                    delay(5000)
                    continue
                }

                val projectName = metadata.projectName
                val creatingTimestampAt = metadata.creatingTimestampAt
                val expectedFinishedTimestampAt = metadata.expectedFinishedTimestampAt
                val icon = metadata.icon.ifEmpty { null }
                val metaData = ProjectGenerationInfo(
                    projectId,
                    projectName,
                    creatingTimestampAt,
                    expectedFinishedTimestampAt,
                    icon
                )
                when (status) {
                    // PROCESSING - 繼續輪詢
                    DisplayStatus.PROCESSING -> {
                        // Generating is rewritten on every pass with fresh metadata, so the card's
                        // info follows the latest reply while generation runs.
                        viewModel.mutableStatus.value = ProjectGenerationStatus.Generating(metaData)
                        delay(5000)
                    }

                    // NORMAL, DISCONNECT, CONNECTING - 停止輪詢
                    DisplayStatus.NORMAL, DisplayStatus.DISCONNECT, DisplayStatus.CONNECTING -> {
                        viewModel.mutableStatus.value = ProjectGenerationStatus.Completed(metaData)
                        // The return is needed because the loop is while(true). Leaving here with
                        // pollingJob cleared lets handleGenerationStatusUpdate start a fresh loop
                        // if Generating is reported again.
                        viewModel.stopPolling()
                        return
                    }

                    // PAUSED - 停止輪詢
                    DisplayStatus.PAUSED -> {
                        viewModel.mutableStatus.value =
                            if (metadata.isCoinEnough) ProjectGenerationStatus.PausedCoinEnough(metaData)
                            else ProjectGenerationStatus.PausedCoinNotEnough(metaData)
                        viewModel.stopPolling()
                        return
                    }

                    // CREATE_FAILED, MODIFY_FAILED - 停止輪詢
                    DisplayStatus.CREATE_FAILED -> {
                        // The Boolean marks a creation failure (true) versus a modification
                        // failure (false), and canRetry picks FailedRetry or FailedNoRetry.
                        viewModel.mutableStatus.value =
                            if (metadata.canRetry) ProjectGenerationStatus.FailedRetry(metaData, true)
                            else ProjectGenerationStatus.FailedNoRetry(metaData, true)
                        viewModel.stopPolling()
                        return
                    }

                    DisplayStatus.MODIFY_FAILED -> {
                        viewModel.mutableStatus.value =
                            if (metadata.canRetry) ProjectGenerationStatus.FailedRetry(metaData, false)
                            else ProjectGenerationStatus.FailedNoRetry(metaData, false)
                        viewModel.stopPolling()
                        return
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a failed response or missing metadata, keeps the previous
                // status and retries after 5 s. A cancellation caught here is rethrown at once,
                // without being reported as an error.
                if (e is CancellationException) throw e
                println("❌ [GroupChatProjectGenerationCardViewModel] 輪詢錯誤: ${e.message}")
                // The message stays set until the next successful reply clears it, and the status
                // written by an earlier pass is left in place.
                viewModel.mutableErrorMessage.value = e.message
                // 錯誤後繼續輪詢
                delay(5000)
            }
        }
    }

}
