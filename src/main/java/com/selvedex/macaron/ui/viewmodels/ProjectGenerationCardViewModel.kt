/*
 * Keeps a card's picture of the user's active generated project current by querying the project
 * API and turning the reply into a ProjectGenerationStatus. Within this class, only refreshStatus
 * writes statusState and errorState. It runs once at start-up, on each project-created event, and
 * inside a polling loop. The loop is started and stopped by the feature-tab flow and the auth
 * flow, but it runs only while isPolling, which follows tab selection, is true. Collectors built
 * in init receive this view model so they can reach its internal state, and the companion lets
 * outside code restart polling.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.DisplayStatus
import com.selvedex.macaron.shared.models.ProjectGenerationInfo
import com.selvedex.macaron.shared.models.ProjectGenerationStatus
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.GetActiveProjectSelfReq
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 項目生成狀態卡片 ViewModel
 * 負責管理和展示 AI 項目生成的實時狀態
 * 
 * 功能：
 * - 監聽智作台頁面狀態
 * - 輪詢項目生成狀態
 * - 管理定時刷新機制
 */
class ProjectGenerationCardViewModel : ViewModel() {
    // State flows
    @JvmField internal val loadingState = MutableStateFlow(false)
    /**
     * Each public flow is a read-only view, while its internal mutable partner is what this class
     * and its collectors write.
     */
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    @JvmField internal val statusState = MutableStateFlow<ProjectGenerationStatus>(ProjectGenerationStatus.Idle)
    val status: StateFlow<ProjectGenerationStatus> = statusState.asStateFlow()

    internal val errorState = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = errorState.asStateFlow()

    internal val refreshingState = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = refreshingState.asStateFlow()

    // 輪詢任務
    private var refreshJob: Job? = null
    private var isPolling: Boolean = false

    // API
    internal val projectApi: Project by lazy { Project(NetworkManager.shared) }

    // Services
    @JvmField internal val agentChatManager = AgentChatManager.shared
    private val mixpanelManager = MixpanelManager.shared

    init {
        // 監聽智作台頁面狀態
        viewModelScope.launch {
            // Each emission updates isPolling and then starts or stops the loop.
            agentChatManager.isMacaronFeatureTabSelected().collect { isSelected ->
                onPageActivityChanged(isSelected)
            }
        }

        // 監聽項目刷新事件
        viewModelScope.launch {
            agentChatManager.getProjectCreatedFlow().collect {
                println("🔄 [ProjectGenerationCardViewModel] 收到項目刷新事件")
                // Each project-created emission causes one immediate refresh here, separate from
                // the collector attached to the same flow further down.
                refreshStatus()
            }
        }

        // 監聽登入狀態
        viewModelScope.launch {
            // Every auth state change is checked; only a signed-in user counts as logged in.
            val authManager = AuthManager.shared
            // Seeding from the current state means an already-logged-in user does not restart
            // polling on the first emission; only a false-to-true change does.
            var wasLoggedIn = authManager.isUserLoggedIn()
            authManager.authState.collect {
                val loggedIn = authManager.isUserLoggedIn()
                if (loggedIn) {
                    if (!wasLoggedIn) {
                        startPolling()
                    }
                } else {
                    // Logging out cancels the loop but leaves isPolling as it is, so a later login
                    // can restart it if the tab is still selected.
                    stopPolling()
                }
                wasLoggedIn = loggedIn
            }
        }

        // 項目創建事件：重新開始輪詢，直到項目完成
        viewModelScope.launch {
            // The collector is handed this view model and reaches its state and the companion's
            // startPolling through it.
            agentChatManager.getProjectCreatedFlow().filterNotNull().collect(ProjectCardVisibilityCollector(this@ProjectGenerationCardViewModel, 1))
        }

        // 卡片可見性跟隨狀態（shouldShowCard）
        viewModelScope.launch {
            statusState.collect(ProjectCardVisibilityCollector(this@ProjectGenerationCardViewModel, 0))
        }

        // 項目完成且智能體空閒時：卡片回到 Idle，並發送項目完成消息
        viewModelScope.launch {
            // combine emits a pair only after both flows have produced a value, and then again
            // whenever either one changes.
            combine(statusState, agentChatManager.getAgentStatusFlow()) { status, agentStatus -> status to agentStatus }
                .collect(ProjectCompletionCollector(this@ProjectGenerationCardViewModel))
        }

        // 初始狀態刷新
        viewModelScope.launch {
            // This first refresh runs whatever the tab or login state is, so the card has a status
            // before any polling starts.
            refreshStatus()
        }
    }

    companion object {
        /** Restarts polling for a collector outside the class (ProjectCardVisibilityCollector). */
        @JvmStatic
        fun startPolling(viewModel: ProjectGenerationCardViewModel) = viewModel.startPolling()
    }

    override fun onCleared() {
        // The loop job is also cancelled with viewModelScope, and stopping it here ends it
        // explicitly.
        stopPolling()
        println("🧹 [ProjectGenerationCardViewModel] ViewModel已清理")
    }

    // ========== 頁面狀態監聽 ==========

    private fun onPageActivityChanged(isActive: Boolean) {
        println("📄 [ProjectGenerationCardViewModel] 頁面活躍狀態變化: $isActive")
        // startPolling only runs while this is true, and nothing else ever set it
        isPolling = isActive

        if (isActive) {
            // 進入智作台頁面
            mixpanelManager.trackEvent(MixpanelEvent.MacaronTabView)
            // The event is tracked every time the tab becomes active, and startPolling then
            // refreshes at once.
            startPolling()
        } else {
            // 離開智作台頁面
            stopPolling()
        }
    }

    // ========== 項目狀態刷新 ==========

    /**
     * 刷新項目狀態
     */
    internal suspend fun refreshStatus() {
        try {
            val req = GetActiveProjectSelfReq()
            val response = projectApi.GetActiveProjectSelf(req)
            if (!response.success) {
                val errorMessage = response.message
                if (errorMessage.isNotEmpty()) {
                    // The error text has the form code:message, for example code 500 with message
                    // x gives "500:x", while an empty message gives "500 request error".
                    throw Exception("${response.code}:$errorMessage")
                }
                throw Exception("${response.code} request error")
            }

            // A successful reply without metadata is still recorded in errorState through the
            // catch below.
            val metadata = response.metadata ?: throw Exception("Empty response metadata")

            if (errorState.value != null) {
                // Any successful reply clears an earlier error, even when it then finds no active
                // project or an unknown status.
                errorState.value = null
            }

            // 如果沒有活躍項目，設置為 Idle
            if (!metadata.hasActiveProject) {
                println("📋 [ProjectGenerationCardViewModel] 沒有活躍項目")
                statusState.value = ProjectGenerationStatus.Idle
                return
            }

            val displayStatusRaw = metadata.displayStatus
            val projectId = metadata.projectId
            val displayStatus = DisplayStatus.fromString(displayStatusRaw)

            if (displayStatus == null) {
                println("⚠️ [ProjectGenerationCardViewModel] 未知項目狀態: $displayStatusRaw")
                // An unrecognised status leaves statusState at its previous value instead of
                // resetting it.
                return
            }

            val info = ProjectGenerationInfo(
                projectId = projectId,
                projectName = metadata.projectName,
                createdTimestampAt = metadata.creatingTimestampAt,
                expectedFinishTime = metadata.expectedFinishedTimestampAt,
                iconUrl = metadata.icon.ifEmpty { null }
            )

            // NORMAL, DISCONNECT and CONNECTING all count as Completed; the Boolean on the failure
            // states is true for create failures and false for modify failures.
            statusState.value = when (displayStatus) {
                DisplayStatus.PROCESSING -> ProjectGenerationStatus.Generating(info)
                DisplayStatus.NORMAL, DisplayStatus.DISCONNECT, DisplayStatus.CONNECTING -> {
                    ProjectGenerationStatus.Completed(info)
                }
                DisplayStatus.PAUSED -> {
                    if (metadata.isCoinEnough) {
                        ProjectGenerationStatus.PausedCoinEnough(info)
                    } else {
                        ProjectGenerationStatus.PausedCoinNotEnough(info)
                    }
                }
                DisplayStatus.CREATE_FAILED -> {
                    if (metadata.canRetry) {
                        ProjectGenerationStatus.FailedRetry(info, true)
                    } else {
                        ProjectGenerationStatus.FailedNoRetry(info, true)
                    }
                }
                DisplayStatus.MODIFY_FAILED -> {
                    if (metadata.canRetry) {
                        ProjectGenerationStatus.FailedRetry(info, false)
                    } else {
                        ProjectGenerationStatus.FailedNoRetry(info, false)
                    }
                }
            }

        } catch (e: CancellationException) {
            // Rethrowing is needed so that stopPolling's cancel really ends the loop instead of
            // the catch below swallowing it as an ordinary error.
            throw e
        } catch (e: Exception) {
            println("❌ [ProjectGenerationCardViewModel] 刷新項目狀態失敗: ${e.message}")
            errorState.value = e.message
        }
    }

    // ========== 輪詢控制 ==========

    /**
     * 啟動狀態輪詢
     */
    private fun startPolling() {
        // Cancelling first means at most one refresh loop exists, and each call restarts it with
        // an immediate refresh.
        stopPolling()

        if (!isPolling) {
            println("⚠️ [ProjectGenerationCardViewModel] 已停止，不開始輪詢")
            return
        }

        println("🔄 [ProjectGenerationCardViewModel] 開始項目狀態輪詢")
        refreshJob = viewModelScope.launch {
            // The interval is read from the status that was just refreshed, so it changes as the
            // project moves between states.
            while (isPolling) {
                refreshStatus()
                val intervalMs = status.value.refreshIntervalMs
                if (intervalMs > 0) {
                    kotlinx.coroutines.delay(intervalMs)
                } else {
                    // A zero or negative interval ends the loop after a single refresh, and
                    // polling resumes only when startPolling is called again.
                    break
                }
            }
        }
    }

    /**
     * 停止輪詢
     */
    private fun stopPolling() {
        refreshJob?.cancel()
        refreshJob = null
        println("⏹️ [ProjectGenerationCardViewModel] 停止項目輪詢")
    }
}
