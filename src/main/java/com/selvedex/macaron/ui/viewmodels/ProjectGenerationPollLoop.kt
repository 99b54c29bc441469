/*
 * Polls the active-project endpoint every five seconds while isPolling is true and maps each reply
 * onto statusState for the generation card. A reply without an active project sets Idle.
 * PROCESSING sets Generating and waits for another round, and each other known status sets a final
 * state, calls stopPolling and returns. Failed or empty responses and thrown errors are stored in
 * errorState and retried after the same delay, and the next successful response clears errorState.
 * Unknown status strings are logged and retried without changing statusState.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.models.DisplayStatus
import com.selvedex.macaron.shared.models.ProjectGenerationInfo
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.models.GetActiveProjectSelfReq
import kotlinx.coroutines.delay

/**
 * Poll API to get current active project status and update card status
 * 轮询间隔 5 秒，直到停止轮询或项目进入终态
 */
internal suspend fun ProjectGenerationCardViewModel.pollProjectGeneration() {
    // isPolling is read only at the top of each round, so a stop during a request or delay takes
    // effect after that round ends.
    while (isPolling) {
        try {
            // Call GetActiveProjectSelf API
            val response = getProjectApi().GetActiveProjectSelf(
                request = GetActiveProjectSelfReq()
            )
            // A failed response becomes an exception with the text "code:message"; for example,
            // code 500 and message "busy" give "500:busy". The catch below records it in
            // errorState.
            if (!response.success) {
                throw Exception(
                    if (response.message.isNotEmpty()) "${response.code}:${response.message}"
                    else "${response.code} request error"
                )
            }
            val reply = response.metadata ?: throw Exception("Empty response metadata")

            // errorState is written only when there is an earlier error to clear.
            if (errorState.value != null) {
                errorState.value = null
            }

            // Handle no active project
            if (!reply.hasActiveProject) {
                println("📋 [ProjectGenerationCardViewModel] 沒有活躍項目，停止輪詢")
                // This path returns directly, so the end-of-loop log is not printed.
                stopPolling()
                statusState.value = ProjectGenerationStatus.Idle
                return
            }

            val displayStatus = reply.displayStatus
            val projectId = reply.projectId

            val projectStatus = DisplayStatus.fromString(displayStatus)
            // A null result means the string matched no DisplayStatus, so the card keeps its
            // previous state and the loop tries again.
            if (projectStatus == null) {
                println("⚠️ [ProjectGenerationCardViewModel] 未知項目狀態: $displayStatus")
                delay(5000L)
                continue
            }

            // Build common project info
            val projectInfo = ProjectGenerationInfo(
                projectId,
                reply.projectName,
                reply.creatingTimestampAt,
                reply.expectedFinishedTimestampAt,
                reply.icon.ifEmpty { null }
            )

            // Update status based on projectStatus
            when (projectStatus) {
                DisplayStatus.PROCESSING -> {
                    statusState.value = ProjectGenerationStatus.Generating(projectInfo)
                    // Continue polling
                    delay(5000L)
                }
                // All three of these connection states count as a finished creation.
                DisplayStatus.NORMAL,
                DisplayStatus.DISCONNECT,
                DisplayStatus.CONNECTING -> {
                    statusState.value = ProjectGenerationStatus.Completed(projectInfo)
                    stopPolling()
                    // Project creation done, stop polling
                    return
                }
                DisplayStatus.PAUSED -> {
                    // Paused - show different UI based on whether coins are enough
                    val status = if (reply.isCoinEnough) {
                        ProjectGenerationStatus.PausedCoinEnough(projectInfo)
                    } else {
                        ProjectGenerationStatus.PausedCoinNotEnough(projectInfo)
                    }
                    statusState.value = status
                    stopPolling()

                    return
                }
                // canRetry picks the retry or no-retry variant, and isCreating marks a failed
                // creation (true) as opposed to a failed modification (false).
                DisplayStatus.CREATE_FAILED -> {
                    val status = if (reply.canRetry) {
                        ProjectGenerationStatus.FailedRetry(projectInfo, isCreating = true)
                    } else {
                        ProjectGenerationStatus.FailedNoRetry(projectInfo, isCreating = true)
                    }
                    statusState.value = status
                    stopPolling()
                    return
                }
                DisplayStatus.MODIFY_FAILED -> {
                    val status = if (reply.canRetry) {
                        ProjectGenerationStatus.FailedRetry(projectInfo, isCreating = false)
                    } else {
                        ProjectGenerationStatus.FailedNoRetry(projectInfo, isCreating = false)
                    }
                    statusState.value = status
                    stopPolling()

                    return
                }
            }
        } catch (e: Exception) {
            println("❌ [ProjectGenerationCardViewModel] 輪詢錯誤: ${e.message}")
            // The message stays in errorState until a later round gets a successful response.
            errorState.value = e.message
            // Continue polling even on error
            delay(5000L)
        }
    }
    println("🔄 [ProjectGenerationCardViewModel] 輪詢任務結束")
}
