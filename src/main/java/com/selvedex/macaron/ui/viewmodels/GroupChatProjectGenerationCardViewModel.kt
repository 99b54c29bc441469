/*
 * Backs the project-generation card of one group chat by exposing status, error, refreshing and
 * paused as read-only StateFlows over public mutable ones, which ProjectStatusPollingCoroutine
 * writes directly. Status comes from GetActiveProjectInGroupChatSelf. refreshProjectStatus fetches
 * it once, and startPolling launches a polling loop whose Job it keeps in pollingJob. The loop
 * ends itself through stopPolling once the project stops generating, which clears pollingJob, so
 * handleGenerationStatusUpdate can start a new loop when a Generating status appears later.
 * Continue and retry are handed to separate coroutines in viewModelScope, so that work is
 * cancelled when the ViewModel is cleared.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.view.ProjectServiceHolder
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.DisplayStatus
import com.selvedex.macaron.shared.models.ProjectGenerationInfo
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.GetActiveProjectInGroupChatSelfReply
import com.selvedex.macaron.shared.network.models.GetActiveProjectInGroupChatSelfReq
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 群組聊天項目生成狀態卡片 ViewModel
 * 用於在 Chat 中顯示項目生成狀態，支援自動輪詢和 API 集成
 *
 * - 使用 getActiveProjectInGroupChatSelf 獲取狀態，每 5 秒輪詢一次
 * - 持續輪詢直到進入終端狀態
 *
 * 狀態流轉：
 * 1. idle → 無進行中的項目
 * 2. generating → 項目創建中，持續輪詢 (5秒間隔)
 * 3. completed → 項目完成
 * 4. pausedCoinEnough → 幣足夠被暫停
 * 5. pausedCoinNotEnough → 幣不足被暫停
 * 6. failedRetry → 項目創建或修改失敗，可重試
 * 7. failedNoRetry → 項目創建或修改失敗，不可重試
 *
 */
class GroupChatProjectGenerationCardViewModel(
    val groupChatId: String
) : ViewModel() {

    // === 狀態 StateFlow ===

    private val mutableRefreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = mutableRefreshing.asStateFlow()

    // 當前項目生成狀態
    val mutableStatus = MutableStateFlow<ProjectGenerationStatus>(
        ProjectGenerationStatus.Idle
    )
    val status: StateFlow<ProjectGenerationStatus> = mutableStatus.asStateFlow()

    // 錯誤訊息
    val mutableErrorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = mutableErrorMessage.asStateFlow()

    val mutablePaused = MutableStateFlow(false)
    val paused: StateFlow<Boolean> = mutablePaused.asStateFlow()

    // === APIs ===

    val projectApi: Project by lazy {
        // Resolved from ProjectServiceHolder on first use, not when the ViewModel is built.
        ProjectServiceHolder.project
    }

    // === 私有變數 ===

    // 輪詢任務控制
    var polling = true
    /**
     * Non-null only while a loop launched by startPolling has not been stopped. The loop reads
     * polling at the start of every pass and ends when it is false.
     */
    private var pollingJob: Job? = null
    @JvmField val mixpanel = MixpanelManager.shared

    // === 初始化 ===

    init {
        // The two observers run as separate coroutines in viewModelScope, so neither waits on the
        // other.
        viewModelScope.launch {
            observeGenerationStatus()
        }

        viewModelScope.launch {
            observeGenerationStatusUpdates()
        }
    }

    // === 輪詢開始/停止 ===

    /**
     * 開始項目狀態輪詢 (每5秒)
     */
    fun startPolling() {
        println("✅ [GroupChatProjectGenerationCardViewModel] 已激活，開始項目輪詢 - groupChatId: $groupChatId")
        polling = true
        // Cancelling the earlier job first means a second call replaces the running loop rather
        // than adding another one.
        stopPolling()

        if (!polling) {
            println("⚠️ [GroupChatProjectGenerationCardViewModel] 已停止，不開始輪詢")
            return
        }

        println("🔄 [GroupChatProjectGenerationCardViewModel] 開始項目狀態輪詢 - groupChatId: $groupChatId")

        // The Job is kept so that stopPolling, whether called from here, from onCleared or by the
        // loop itself, can cancel it.
        pollingJob = viewModelScope.launch {
            ProjectStatusPollingCoroutine(this@GroupChatProjectGenerationCardViewModel).run()
        }
    }

    /**
     * 停止輪詢
     */
    fun stopPolling() {
        // Cancellation is cooperative, so a running loop stops at its next suspension point, such
        // as its 5-second delay.
        pollingJob?.cancel()
        pollingJob = null
        println("⏹️ [GroupChatProjectGenerationCardViewModel] 停止項目輪詢")
    }

    /**
     * Continue and retry poll once (Idle, then one refresh); a project found generating again then
     * polls on while the card is active.
     */
    internal fun handleGenerationStatusUpdate(status: ProjectGenerationStatus) {
        // Requiring pollingJob to be null keeps a Generating update from cancelling and
        // relaunching a loop that is already running.
        if (status is ProjectGenerationStatus.Generating && pollingJob == null && polling) startPolling()
    }

    /**
     * 繼續項目
     */
    fun continueProject(projectId: String) {
        println("▶️ [GroupChatProjectGenerationCardViewModel] 開始繼續項目")

        // The block argument is a suspend function on CoroutineScope, so the
        // ContinueProjectCoroutine instance is invoked directly as the coroutine body.
        viewModelScope.launch(block = ContinueProjectCoroutine(this@GroupChatProjectGenerationCardViewModel, projectId))
    }

    /**
     * 重試項目
     */
    fun retryProject(projectId: String) {
        println("🔄 [GroupChatProjectGenerationCardViewModel] 開始重試項目")

        viewModelScope.launch {
            retryActiveProject(projectId)
        }
    }

    /**
     * 清理資源
     */
    override fun onCleared() {
        stopPolling()
        println("🧹 [GroupChatProjectGenerationCardViewModel] ViewModel已清理 - groupChatId: $groupChatId")
    }

    /**
     * 刷新項目狀態
     */
    suspend fun refreshProjectStatus() {
        // Takes one snapshot from the same endpoint the polling loop uses and maps it the same
        // way, but never starts or stops polling. A failed request keeps the last status and only
        // sets the error message.
        try {
            // 使用 getActiveProjectInGroupChatSelf API 查詢項目狀態
            val req = GetActiveProjectInGroupChatSelfReq(groupChatId = groupChatId)
            val response = projectApi.GetActiveProjectInGroupChatSelf(req)
            if (!response.success) {
                throw Exception(
                    if (response.message.isNotEmpty()) "${response.code}:${response.message}"
                    else "${response.code} request error"
                )
            }
            // Null metadata is turned into an exception, so it is reported like a failed request
            // and the status stays as it was.
            val metadata = response.metadata as GetActiveProjectInGroupChatSelfReply?
                ?: throw Exception("Empty response metadata")

            // 清除之前的錯誤
            if (mutableErrorMessage.value != null) {
                mutableErrorMessage.value = null
            }

            // 檢查是否有活躍項目
            if (!metadata.hasActiveProject) {
                println("📋 [GroupChatProjectGenerationCardViewModel] 沒有活躍項目")
                mutableStatus.value = ProjectGenerationStatus.Idle
                return
            }

            // 構建元信息
            val displayStatus = metadata.displayStatus
            val projectId = metadata.projectId

            // When the string is not a known DisplayStatus, the method returns without touching
            // the status, and the card keeps its previous state.
            val status = DisplayStatus.fromString(displayStatus)
            if (status == null) {
                println("⚠️ [GroupChatProjectGenerationCardViewModel] 未知項目狀態: $displayStatus")
                return
            }
            val metaData = ProjectGenerationInfo(
                projectId,
                metadata.projectName,
                metadata.creatingTimestampAt,
                metadata.expectedFinishedTimestampAt,
                metadata.icon.ifEmpty { null }
            )
            // 映射狀態
            val statusUpdate = when (status) {
                DisplayStatus.PROCESSING -> {
                    ProjectGenerationStatus.Generating(metaData)
                }
                // These three display statuses collapse into Completed, so the card cannot tell
                // them apart.
                DisplayStatus.NORMAL, DisplayStatus.DISCONNECT, DisplayStatus.CONNECTING ->
                {
                    ProjectGenerationStatus.Completed(metaData)
                }
                DisplayStatus.PAUSED -> {
                    if (metadata.isCoinEnough) {
                        ProjectGenerationStatus.PausedCoinEnough(metaData)
                    } else {
                        ProjectGenerationStatus.PausedCoinNotEnough(metaData)
                    }
                }
                // canRetry picks FailedRetry or FailedNoRetry, and the Boolean is true for a
                // creation failure and false for a modification failure. For example,
                // MODIFY_FAILED with canRetry false gives FailedNoRetry(metaData, false).
                DisplayStatus.CREATE_FAILED  -> {
                    if (metadata.canRetry) {
                        ProjectGenerationStatus.FailedRetry(metaData, true)
                    } else {
                        ProjectGenerationStatus.FailedNoRetry(metaData, true)
                    }
                }
                DisplayStatus.MODIFY_FAILED -> {
                    if (metadata.canRetry) {
                        ProjectGenerationStatus.FailedRetry(metaData, false)
                    } else {
                        ProjectGenerationStatus.FailedNoRetry(metaData, false)
                    }
                }
            }
            
            mutableStatus.value = statusUpdate

        } catch (e: Exception) {
            println("❌ [GroupChatProjectGenerationCardViewModel] 刷新項目狀態失敗: ${e.message}")

            mutableErrorMessage.value = e.message
        }
    }

}
