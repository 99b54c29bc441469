/*
 * Creates projects from templates and tracks each creation by template id. startCreation launches
 * one coroutine per id that sends a create request and then polls the project every 2 s until it
 * reports "normal", reports no id, or 60 polls pass. All per-id state lives in one StateFlow map,
 * written through updateState, which also emits StatusChanged events and calls the persistence
 * hooks. The success, error and deleted handlers end a run and drop its job from activeJobs. The
 * singleton's init starts an hourly pass that removes terminal states older than 24 hours, and
 * cleanup() stops all work.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.CreateProjectFromTemplateReq
import com.selvedex.macaron.shared.network.models.GetProjectReq
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * 項目模板創建管理器
 * 負責管理從模板快速創建項目的完整生命週期
 */
class ProjectTemplateCreationManager private constructor() {
    companion object {
        @Volatile
        private var INSTANCE: ProjectTemplateCreationManager? = null

        val shared: ProjectTemplateCreationManager
            get() = INSTANCE ?: synchronized(this) { INSTANCE ?: ProjectTemplateCreationManager().also { INSTANCE = it } }
    }

    // 協程作用域
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // 服務
    private val projectService = Project(NetworkManager.shared)

    // 狀態管理
    private val _creationStates = MutableStateFlow<Map<String, ProjectTemplateCreationState>>(emptyMap())
    /**
     * An id with no entry in this map means no creation is recorded for it, and getCreationState
     * returns null.
     */
    val creationStates: StateFlow<Map<String, ProjectTemplateCreationState>> = _creationStates.asStateFlow()

    // 事件
    private val _events = MutableSharedFlow<ProjectTemplateCreationEvent>()
    /**
     * Created with no replay and no buffer, so emit suspends until every current collector takes
     * the event, and a collector that subscribes later never sees earlier events.
     */
    val events: SharedFlow<ProjectTemplateCreationEvent> = _events.asSharedFlow()

    // 進行中的任務
    private val activeJobs = ConcurrentHashMap<String, Job>()

    // 輪詢配置
    private val pollingIntervalMs = 2000L // 2 秒
    /**
     * With the 2000 ms interval, 60 polls mean at least 120 s of waiting before the timeout error,
     * plus the time each GetProject call takes.
     */
    private val maxPollingAttempts = 60 // 最多輪詢 2 分鐘

    init {

        // loadPersistedStates must return before startPeriodicCleanup runs, because that loop only
        // ends when the scope is cancelled.
        scope.launch {
            // 從持久化存儲恢復狀態
            loadPersistedStates()

            // 清理過期狀態
            startPeriodicCleanup()
        }
    }

    // MARK: - Public Methods

    /**
     * 開始創建
     */
    fun startCreation(templateId: String) {
        // 取消已有任務
        val previousJob = activeJobs.remove(templateId)?.also { it.cancel() }

        // 更新初始狀態
        val job = scope.launch {
            // Waiting for the cancelled job lets its CancellationException handler write CANCELLED
            // first, so the CREATING state below replaces it rather than being overwritten by it.
            previousJob?.join()
            updateState(templateId) {
                // createdAt is kept from an existing entry, so a retry keeps the first start time;
                // a missing entry gets the current time.
                ProjectTemplateCreationState(
                    templateId,
                    ProjectTemplateCreationStatus.CREATING,
                    createdAt = it?.createdAt ?: Clock.System.now().toEpochMilliseconds()
                )
            }

            // 開始創建流程
            try {
                // executeCreation handles ordinary errors itself and rethrows only cancellation,
                // so the CANCELLED branch below is how a cancelled run records its status.
                executeCreation(templateId)
            } catch (e: CancellationException) {
                println("[ProjectTemplateCreationManager] 創建任務被取消: $templateId")
                updateState(templateId) {
                    it?.copy(
                        status = ProjectTemplateCreationStatus.CANCELLED,
                        lastUpdatedAt = Clock.System.now().toEpochMilliseconds()
                    )
                }
            } catch (e: Exception) {
                println("[ProjectTemplateCreationManager] 創建任務異常: $templateId, ${e.message}")
                handleError(templateId, StringManager.getString(StringKey.CommonApiOperationFailed) + ": ${e.message}")
            }
        }

        // Registered after launch returns, so the job may already be running; the end-of-run
        // handlers inside it remove this same key.
        activeJobs[templateId] = job
    }

    /**
     * 取消創建
     */
    fun cancelCreation(templateId: String) {
        activeJobs[templateId]?.cancel()
        activeJobs.remove(templateId)

        // The cancelled job's own handler also writes CANCELLED, so the final status is CANCELLED
        // either way; with no existing entry, it?.copy gives null and updateState removes the id.
        scope.launch {
            updateState(templateId) {
                it?.copy(
                    status = ProjectTemplateCreationStatus.CANCELLED,
                    lastUpdatedAt = Clock.System.now().toEpochMilliseconds()
                )
            }
        }
    }

    /**
     * 重試創建
     */
    fun retryCreation(templateId: String) {
        // Cancels any running job for the id, like startCreation, and keeps the earlier createdAt.
        startCreation(templateId)
    }

    /**
     * 清理已完成狀態
     */
    fun cleanupCompletedStates() {
        // Works on a copy of the current map and writes it back whole at the end; persisted-state
        // removal for each dropped id runs in its own coroutine.
        val currentStates = _creationStates.value.toMutableMap()
        val iterator = currentStates.iterator()

        while (iterator.hasNext()) {
            val (templateId, state) = iterator.next()
            // Only terminal statuses are removed; CREATING, PROCESSING and IDLE entries stay.
            if (state.status in listOf(
                    ProjectTemplateCreationStatus.COMPLETED,
                    ProjectTemplateCreationStatus.FAILED,
                    ProjectTemplateCreationStatus.CANCELLED
                )
            ) {
                iterator.remove()
                scope.launch {
                    removePersistedState(templateId)
                }
            }
        }

        _creationStates.value = currentStates
    }

    /**
     * 獲取特定模板的創建狀態
     */
    fun getCreationState(templateId: String): ProjectTemplateCreationState? {
        return _creationStates.value[templateId]
    }

    /**
     * 獲取模板創建狀態的 Flow
     */
    fun getCreationStateFlow(templateId: String): Flow<ProjectTemplateCreationState?> {
        // Each collector gets the current value first, then a value on every change to the whole
        // map. The same state can therefore be emitted again when another template's entry
        // changes.
        return _creationStates.map { it[templateId] }
    }

    /**
     * 獲取進行中的創建列表
     */
    fun getActiveCreations(): List<ProjectTemplateCreationState> {
        return _creationStates.value.values.filter {
            it.status in listOf(
                ProjectTemplateCreationStatus.CREATING,
                ProjectTemplateCreationStatus.PROCESSING
            )
        }
    }

    /**
     * 狀態重置為初始狀態
     */
    fun resetToInitialState(templateId: String) {
        // Unlike markIdle, this copy keeps projectId; an id with no entry stays absent.
        scope.launch {
            updateState(templateId) {
                it?.copy(
                    status = ProjectTemplateCreationStatus.IDLE,
                    progress = 0.0,
                    errorMessage = null,
                    lastUpdatedAt = Clock.System.now().toEpochMilliseconds()
                )
            }
        }
        // Drops only the job reference without cancelling it, and may run before the launched
        // update above has run.
        activeJobs.remove(templateId)

        println("[ProjectTemplateCreationManager] 狀態已重置為初始狀態: $templateId")
    }

    /**
     * 清除特定模板狀態
     */
    fun clearState(templateId: String) {
        val state = getCreationState(templateId)
        // A missing entry gives a null status, which is not in the list, so nothing is removed.
        if (state?.status in listOf(
                ProjectTemplateCreationStatus.COMPLETED,
                ProjectTemplateCreationStatus.FAILED,
                ProjectTemplateCreationStatus.CANCELLED
            )
        ) {
            _creationStates.value = _creationStates.value.toMutableMap().apply {
                remove(templateId)
            }

            scope.launch {
                removePersistedState(templateId)
            }
        }
    }

    // MARK: - Private Methods

    private suspend fun executeCreation(templateId: String) {
        try {
            println("[ProjectTemplateCreationManager] 開始創建項目模板: $templateId")

            // 執行創建
            val request = CreateProjectFromTemplateReq(templateId)
            // Ordinary exceptions from this call land in the catch below and become a FAILED state
            // with the exception message appended.
            val response = projectService.CreateProjectFromTemplate(request)

            if (response.success) {
                val reply = response.metadata
                // Null metadata and isCoinEnough false both take the not-enough-points branch.
                if (reply != null && reply.isCoinEnough) {
                    // 創建成功，開始輪詢檢查狀態
                    val projectId = reply.projectId
                    if (projectId.isNotEmpty()) {
                        updateState(templateId) { it.markProcessing(projectId) }
                        println("[ProjectTemplateCreationManager] 項目創建成功，開始輪詢: $projectId")

                        // 開始輪詢
                        startPolling(templateId, projectId)
                    } else {
                        handleError(templateId, StringManager.getString(StringKey.CommonApiOperationFailed))
                    }
                } else {
                    handleError(templateId, StringManager.getString(StringKey.ProjectGenerationCardViewNotEnoughPoints))
                }
            } else {
                handleError(templateId, response.message ?: StringManager.getString(StringKey.CommonApiOperationFailed))
            }
        } catch (e: CancellationException) {
            // Rethrown so startCreation marks the state CANCELLED instead of FAILED.
            throw e
        } catch (e: Exception) {
            handleError(templateId, StringManager.getString(StringKey.CommonApiOperationFailed) + ": ${e.message}")
        }
    }

    internal suspend fun startPolling(templateId: String, projectId: String) {
        var polledCount = 0

        // The catch below also catches the CancellationException that delay throws on
        // cancellation; the ensureActive check at the top of the next pass rethrows it and ends
        // the loop.
        while (polledCount < maxPollingAttempts) {
            // 檢查任務是否被取消
            currentCoroutineContext().ensureActive()

            try {
                // 等待輪詢間隔
                delay(pollingIntervalMs)

                polledCount++

                // 更新進度（模擬進度增長）
                val progress = (polledCount.toDouble() * 0.3)
                // Progress is polledCount × 0.3, capped in updateProgress: poll 1 gives 0.3, poll
                // 2 gives 0.6, poll 3 about 0.9, and poll 4 onward 0.99. It overwrites the 0.1 set
                // by markProcessing.
                updateProgress(templateId, progress)

                // 檢查項目狀態
                val statusRequest = GetProjectReq(projectId)
                val statusResponse = projectService.GetProject(statusRequest)

                if (statusResponse.success) {
                    val displayStatus = statusResponse.metadata?.displayStatus

                    // Only the exact string "normal" counts as done; any other value, or a failed
                    // response, falls through to the next poll.
                    if (displayStatus == "normal") {
                        // 項目狀態正常，創建成功
                        handleSuccess(templateId, projectId)
                        return
                    }
                }

                // This runs only when the response is successful. Missing metadata counts as
                // an empty id, so the project is treated as deleted.
                if (statusResponse.success && statusResponse.metadata?.projectId.isNullOrEmpty()) {
                    // 項目 ID 為空，說明已經被刪除了
                    handleProjectDeleted(templateId, projectId)
                    return
                }

                println("[ProjectTemplateCreationManager] 輪詢進度: $templateId, 嘗試 $polledCount/$maxPollingAttempts")
            } catch (e: Exception) {
                // The attempt still counts toward the limit, because polledCount was incremented
                // before the request.
                println("[ProjectTemplateCreationManager] 輪詢異常: ${e.message}")
                // 繼續輪詢，不中斷
            }
        }

        // 超時
        handleError(templateId, StringManager.getString(StringKey.WebAppBrowserRequestTimeout))
    }

    internal suspend fun updateState(
        templateId: String,
        transform: (ProjectTemplateCreationState?) -> ProjectTemplateCreationState?
    ) {
        var updated: ProjectTemplateCreationState? = null
        // StateFlow.update reruns the lambda if another writer changed the map in between, so
        // transform may run more than once; updated holds the result of the run that was stored.
        _creationStates.update { states ->
            val next = transform(states[templateId])
            updated = next
            if (next == null) states - templateId else states + (templateId to next)
        }
        val newState = updated

        // Events and persistence run after the new map is visible; a removed entry emits no event.
        if (newState == null) {
            removePersistedState(templateId)
        } else {
            _events.emit(ProjectTemplateCreationEvent.StatusChanged(newState))
            persistState(templateId, newState)
        }
    }

    private suspend fun updateProgress(templateId: String, progress: Double) {
        // The fourth poll's 1.2 becomes 0.99, so only markCompleted reaches 1.0.
        val clampedProgress = kotlin.math.min(progress, 0.99)

        println("更新进度: $templateId, $clampedProgress")

        updateState(templateId) {
            it?.copy(
                progress = clampedProgress,
                lastUpdatedAt = Clock.System.now().toEpochMilliseconds()
            )
        }

        // Sent after updateState has already emitted StatusChanged for the same change.
        _events.emit(ProjectTemplateCreationEvent.ProgressUpdated(templateId, clampedProgress))
    }

    private suspend fun handleSuccess(templateId: String, projectId: String) {
        // With no existing entry, markCompleted returns null and the id is removed rather than
        // added, but CreationCompleted is still emitted.
        updateState(templateId) { it.markCompleted() }
        _events.emit(ProjectTemplateCreationEvent.CreationCompleted(templateId, projectId))
        // Runs inside the job being removed, so the reference goes away just before that job ends.
        activeJobs.remove(templateId)

        println("[ProjectTemplateCreationManager] 項目創建完成: $templateId -> $projectId")
    }

    private suspend fun handleError(templateId: String, errorMessage: String) {
        // Progress keeps its last value; only status, errorMessage and lastUpdatedAt change.
        updateState(templateId) { it.markFailed(errorMessage) }
        _events.emit(ProjectTemplateCreationEvent.ErrorOccurred(templateId, errorMessage))
        activeJobs.remove(templateId)

        println("[ProjectTemplateCreationManager] 項目創建失敗: $templateId, $errorMessage")
    }

    /**
     * 處理項目被刪除的情況
     */
    private suspend fun handleProjectDeleted(templateId: String, projectId: String) {
        // Returns to IDLE with projectId and progress cleared; apart from StatusChanged, no event
        // is emitted for this outcome.
        updateState(templateId) { it.markIdle() }
        activeJobs.remove(templateId)

        println("[ProjectTemplateCreationManager] 項目被刪除，已重置到初始狀態: $templateId -> $projectId")
    }

    private fun cleanupExpiredStates() {
        val now = Clock.System.now().toEpochMilliseconds()
        val currentStates = _creationStates.value.toMutableMap()

        val iterator = currentStates.iterator()

        // A FAILED entry last updated 25 hours ago is removed, while a CREATING entry is kept at
        // any age.
        while (iterator.hasNext()) {
            val (templateId, state) = iterator.next()

            // 清理超過 24 小時且已完成/失敗/取消的狀態
            if (now - state.lastUpdatedAt > 86400000 && // 24 hours
                state.status in listOf(
                    ProjectTemplateCreationStatus.COMPLETED,
                    ProjectTemplateCreationStatus.FAILED,
                    ProjectTemplateCreationStatus.CANCELLED
                )
            ) {
                iterator.remove()
                scope.launch {
                    removePersistedState(templateId)
                }

                println("[ProjectTemplateCreationManager] 清理過期狀態: $templateId")
            }
        }

        _creationStates.value = currentStates
    }

    // MARK: - Persistence

    private suspend fun loadPersistedStates() {
        try {
            println("[ProjectTemplateCreationManager] 載入持久化狀態")
        } catch (e: Exception) {
            println("[ProjectTemplateCreationManager] 載入持久化狀態失敗: ${e.message}")
        }
    }

    private suspend fun persistState(templateId: String, state: ProjectTemplateCreationState) {
        try {
            println("[ProjectTemplateCreationManager] 持久化狀態: $templateId")
        } catch (e: Exception) {
            println("[ProjectTemplateCreationManager] 持久化狀態失敗: $templateId, ${e.message}")
        }
    }

    private suspend fun removePersistedState(templateId: String) {
        try {
            println("[ProjectTemplateCreationManager] 移除持久化狀態: $templateId")
        } catch (e: Exception) {
            println("[ProjectTemplateCreationManager] 移除持久化狀態失敗: $templateId, ${e.message}")
        }
    }

    private suspend fun startPeriodicCleanup() {
        while (true) {
            // The first pass runs an hour after start. Exceptions in a pass are logged and the
            // loop continues; cancelling the scope ends it at delay.
            delay(3600000) // 每小時
            try {
                cleanupExpiredStates()
            } catch (e: Exception) {
                println("[ProjectTemplateCreationManager] 定期清理失敗: ${e.message}")
            }
        }
    }

    // MARK: - Cleanup

    /**
     * 清理所有資源
     */
    fun cleanup() {
        // After scope.cancel, launch on this instance starts no work, and shared keeps returning
        // this same instance.
        activeJobs.values.forEach { it.cancel() }
        activeJobs.clear()
        scope.cancel()
    }
}

/**
 * Each helper returns null when there is no current state, which updateState treats as removing
 * the entry, and stamps lastUpdatedAt with the current time.
 */
private fun ProjectTemplateCreationState?.markFailed(message: String): ProjectTemplateCreationState? = this?.copy(status = ProjectTemplateCreationStatus.FAILED, errorMessage = message, lastUpdatedAt = Clock.System.now().toEpochMilliseconds())
private fun ProjectTemplateCreationState?.markIdle(): ProjectTemplateCreationState? = this?.copy(status = ProjectTemplateCreationStatus.IDLE, projectId = null, progress = 0.0, errorMessage = null, lastUpdatedAt = Clock.System.now().toEpochMilliseconds())
/**
 * Progress 0.1 stays until the first poll overwrites it with 0.3.
 */
private fun ProjectTemplateCreationState?.markProcessing(projectId: String): ProjectTemplateCreationState? = this?.copy(projectId = projectId, status = ProjectTemplateCreationStatus.PROCESSING, progress = 0.1, lastUpdatedAt = Clock.System.now().toEpochMilliseconds())
private fun ProjectTemplateCreationState?.markCompleted(): ProjectTemplateCreationState? = this?.copy(status = ProjectTemplateCreationStatus.COMPLETED, progress = 1.0, lastUpdatedAt = Clock.System.now().toEpochMilliseconds())
