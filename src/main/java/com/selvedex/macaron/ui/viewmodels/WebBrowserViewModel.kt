/*
 * Drives the state behind a screen that shows a project's app in a WebView. On creation the view
 * model picks a starting project state from cached item data, a bare project id, or nothing, then
 * fetches the project in viewModelScope. Fetch replies become ProjectState values, the app URL and
 * the full-screen flag, all exposed as LiveData. The WebView host reports page progress back
 * through the onWebView callbacks. Observers registered in init react to each project state: one
 * toggles the overlay once the WebView is ready, and another controls polling. Polling re-fetches
 * the status on a fixed interval until stopPolling cancels it.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.CheckProjectPushCoroutine
import app.core.PushNotificationManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.ProjectStatus
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetProjectReq
import com.selvedex.macaron.shared.network.models.RenewProjectReq
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WebBrowserViewModel(
    initialAppData: AppItemData? = null,
    initialProjectId: String? = null
) : ViewModel() {

    /**
     * Created on first use, so no network client is built until a fetch or poll runs.
     */
    internal val projectApi: Project by lazy { Project(NetworkManager.shared) }

    /**
     * This must stay declared above initialState. Kotlin runs property initializers in source
     * order, and determineInitialState assigns this field. If the field came later, its null
     * initializer would run afterwards and erase the id.
     */
    var projectId: String? = null
        private set

    // 初始化最小化的初始状态
    private val initialState = determineInitialState(initialAppData, initialProjectId)

    // 加载状态
    private val _loadingState = MutableLiveData(WebBrowserLoadingState.IDLE)
    val loadingState: LiveData<WebBrowserLoadingState> = _loadingState

    /**
     * Seeded from initialState, so it has to follow that property. Its value can be null when the
     * view model starts with neither cached data nor an id.
     */
    internal val _projectState = MutableLiveData<ProjectState?>(initialState.projectLoadingState)
    val projectState: LiveData<ProjectState?> = _projectState

    /**
     * Written by onNavigationStateChanged with the WebView's back/forward ability, progress, title
     * and URL. It starts with no history, zero progress and no title or URL.
     */
    private val _uiState = MutableLiveData(WebNavigationState(false, false, 0.0, null, null))

    private val _appUrl = MutableLiveData<String?>()
    val appUrl: LiveData<String?> = _appUrl

    // WebView覆盖层的可见性
    private val _overlayVisible = MutableLiveData(false)
    val overlayVisible: LiveData<Boolean> = _overlayVisible

    // WebView准备就绪状态
    internal val _webViewReady = MutableLiveData(false)
    val webViewReady: LiveData<Boolean> = _webViewReady

    // Polling control
    private var pollingJob: Job? = null
    /**
     * Internal, like _projectState and _navigationEvent, so code outside this class in the module
     * can read or set it.
     */
    internal val _pollingActive = MutableLiveData(false)

    // 错误事件
    private val _errorEvent = MutableLiveData<String?>()
    val errorEvent: LiveData<String?> = _errorEvent

    // 导航事件
    internal val _navigationEvent = MutableLiveData<String?>()
    val navigationEvent: LiveData<String?> = _navigationEvent

    /**
     * Starts as true and is replaced by the reply's isFullScreen after each successful fetch.
     */
    private val _isFullScreen = MutableLiveData(true)
    val fullScreen: LiveData<Boolean> = _isFullScreen

    init {
        // observeForever has no lifecycle owner, so this callback runs for every state posted,
        // including the seeded initial one. The check means the overlay is left alone until
        // onWebViewDidFinishLoading has marked the WebView ready.
        projectState.observeForever { projectState ->
            // 只有在非初始化状态下才禁用overlay
            if (_webViewReady.value == true) {
                _overlayVisible.postValue(shouldShowOverlay(projectState))
            }
        }

        // The project's status is polled while it can still change by itself.
        projectState.observeForever(ProjectStatePolling(this)::invoke)

        // 立即开始后台数据加载，不阻塞UI初始化
        when (initialState.loadingMode) {
            LoadingMode.CACHED_REFRESH -> {
                // A cached item always gets a fresh fetch, so the state shown from the cache is
                // replaced with server data once the reply arrives.
                initialAppData?.id?.also { projectId ->
                    Log.d(TAG, "Starting background refresh for cached data: $projectId")
                    // 不阻塞初始化，让这个在后台异步执行
                    startBackgroundRefresh(projectId)
                }
            }

            LoadingMode.IMMEDIATE_LOAD -> {
                initialProjectId?.also { projectId ->
                    Log.d(TAG, "Starting immediate loading for project: $projectId")
                    // 不阻塞初始化，让这个在后台异步执行
                    startBackgroundRefresh(projectId)
                }
            }

            // Nothing is fetched here; the project state stays null until loadProject is called.
            LoadingMode.NONE -> {
                Log.d(TAG, "No initial loading required, waiting for manual action")
            }
        }
    }

    private fun shouldShowOverlay(projectState: ProjectState?): Boolean {
        // Only a fully loaded project hides the overlay. Every other state keeps it visible,
        // including null and the creating, paused, failed, disconnected and deleted states.
        return when (projectState) {
            null, is IdleState, is LoadingProjectState, is ErrorState2 -> true
            is LoadedState -> false
            else -> true
        }
    }

    /**
     * Runs during property initialization and sets projectId as a side effect. The cached path
     * rebuilds displayStatus from the enum name so it matches the server's strings; for example,
     * CREATE_FAILED becomes "create-failed", and parseProjectStatus maps that back. This lets
     * onProjectLoaded compare the cached and fetched status directly. Shared items are shown as
     * IdleState whatever their cached status, because their real state is only known after the
     * fetch.
     */
    private fun determineInitialState(
        initialAppData: AppItemData?,
        initialProjectId: String?
    ): InitialStates {
        return when {
            // Fast path: 有完整数据，立即显示，后台refresh
            initialAppData != null -> {
                projectId = initialAppData.id
                InitialStates(
                    projectLoadingState = createProjectState(
                        initialAppData.status,
                        ProjectInfo(
                            projectId = initialAppData.id,
                            projectName = initialAppData.title,
                            icon = initialAppData.imageURL ?: "",
                            displayStatus = initialAppData.status.name.lowercase()
                                .replace("_", "-"),
                            appUrl = "",
                            expectedFinishedTimestampAt = initialAppData.expectedFinishedTimestampAt,
                            creatingTimestampAt = initialAppData.creatingTimestampAt,
                            isSelf = false,
                            isShare = initialAppData.isFromShare,
                            shareType = "",
                            shareUrl = "",
                            password = "",
                            shareAccessCount = 0,
                            needPassword = false
                        )
                    ).let { state ->
                        if (initialAppData.isFromShare) {
                            // Keeps the ProjectInfo built from the cache but drops the
                            // status-specific state.
                            IdleState(initialAppData.id, state.action)
                        } else {
                            state
                        }
                    },
                    loadingMode = LoadingMode.CACHED_REFRESH
                ).also {
                    Log.d(
                        TAG,
                        "Initialized with app item data: ${initialAppData.id}, status: ${initialAppData.status}, isFromShare: ${initialAppData.isFromShare}"
                    )
                }
            }
            // 有ID但无缓存数据，完全refresh
            initialProjectId != null -> {
                // Only the id is known, so the placeholder info has empty strings and zero
                // timestamps until the fetch fills them in.
                projectId = initialProjectId
                InitialStates(
                    // 显示空白项目状态，等待refresh
                    projectLoadingState = IdleState(
                        initialProjectId, 
                        ProjectInfo(
                            projectId = initialProjectId,
                            projectName = "",
                            icon = "",
                            displayStatus = "",
                            appUrl = "",
                            expectedFinishedTimestampAt = 0L,
                            creatingTimestampAt = 0L,
                            isSelf = false,
                            isShare = false,
                            shareType = "",
                            shareUrl = "",
                            password = "",
                            shareAccessCount = 0,
                            needPassword = false
                        )
                    ),
                    loadingMode = LoadingMode.IMMEDIATE_LOAD
                ).also {
                    Log.d(TAG, "Initialized with project ID: $initialProjectId")
                }
            }
            // 无数据，等待手动加载
            else -> {
                // projectId stays null here, so retryLoad and startPolling do nothing until
                // loadProject supplies an id.
                InitialStates(
                    projectLoadingState = null,
                    loadingMode = LoadingMode.NONE
                ).also {
                    Log.d(TAG, "Initialized with no data, waiting for manual loading")
                }
            }
        }
    }

    // 初始化状态数据类
    private data class InitialStates(
        val projectLoadingState: ProjectState?,
        val loadingMode: LoadingMode
    )

    // 加载模式
    private enum class LoadingMode {
        CACHED_REFRESH,    // 有缓存数据，后台刷新
        IMMEDIATE_LOAD,    // 无缓存数据，立即加载
        NONE              // 无ID，等待手动加载
    }

    // 后台数据刷新
    private fun startBackgroundRefresh(projectId: String) {
        // Not awaited: the caller returns at once, and the fetch is cancelled with viewModelScope
        // when the view model is cleared.
        viewModelScope.launch {
            loadProjectData(projectId)
        }
    }

    /**
     * Uses setValue rather than postValue, so it has to be called on the main thread. The loading
     * placeholder is visible at once, and the overlay shows it once the WebView is ready.
     */
    fun loadProject(projectId: String) {
        Log.d(TAG, "Loading project: $projectId")
        this.projectId = projectId
        _projectState.value =
            LoadingProjectState(
                projectId, 
                ProjectInfo(
                    projectId = projectId,
                    projectName = "",
                    icon = "",
                    displayStatus = "",
                    appUrl = "",
                    expectedFinishedTimestampAt = 0L,
                    creatingTimestampAt = 0L,
                    isSelf = false,
                    isShare = false,
                    shareType = "",
                    shareUrl = "",
                    password = "",
                    shareAccessCount = 0,
                    needPassword = false
                )
            )
        _loadingState.value = WebBrowserLoadingState.IDLE
        startBackgroundRefresh(projectId)
    }

    /**
     * Polling is stopped before reloading, so a polling job still bound to the old request cannot
     * post states over the fresh load. startPolling can begin a new job later because stopPolling
     * clears pollingJob.
     */
    fun retryLoad() {
        projectId?.let { id ->
            Log.d(TAG, "Retrying project load for: $id")
            // 重置状态
            stopPolling()
            shouldReload = false

            // 重新开始加载流程
            loadProject(id)
        }
    }

    /**
     * 加载项目数据并设置相应的状态
     */
    private suspend fun loadProjectData(projectId: String) {
        // A reply with data goes to onProjectLoaded, and a reply without data goes to
        // onProjectLoadError with the server's message. A thrown exception is turned into an error
        // state here.
        try {
            val request = GetProjectReq(projectId = projectId)

            val response = projectApi.GetProject(request)
            val projectReply = response.data
            if (projectReply != null) {
                onProjectLoaded(this, projectReply)
                val pushNotificationManager = PushNotificationManager.getInstance()
                // The push check runs in the push manager's own scope, not viewModelScope, so
                // clearing this view model does not cancel it.
                pushNotificationManager.scope.launch { CheckProjectPushCoroutine(projectId, pushNotificationManager).check() }
            } else {
                onProjectLoadError(this, response.message)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error: ${e.message}", e)

            // The error carries this.projectId, the view model's field, not the parameter. After
            // loadProject both hold the same id. If the field is null, projectInfo is null too.
            val errorState =
                ErrorState2(
                    e.message ?: "Unknown error",
                    projectId = this.projectId,
                    projectInfo = this.projectId?.let { projectId ->
                        ProjectInfo(
                            projectId = projectId,
                            projectName = "",
                            icon = "",
                            displayStatus = "",
                            appUrl = "",
                            expectedFinishedTimestampAt = 0L,
                            creatingTimestampAt = 0L,
                            isSelf = false,
                            isShare = false,
                            shareType = "",
                            shareUrl = "",
                            password = "",
                            shareAccessCount = 0,
                            needPassword = false
                        )
                    }
                )
            _projectState.postValue(errorState)
            _loadingState.postValue(WebBrowserLoadingState.IDLE)
        }
    }

    /**
     * Polls project status every intervalSeconds seconds and updates state if changed.
     */
    fun startPolling(intervalSeconds: Long) {
        // Only one polling job runs at a time, so a repeated call while a job is active is
        // ignored.
        if (pollingJob?.isActive == true) {
            Log.d(TAG, "Project polling already active")
            return
        }

        // The id is captured once. The loop keeps polling that project even if loadProject later
        // switches projectId, until stopPolling cancels the job.
        val currentProjectId = this.projectId ?: return

        Log.d(TAG, "Starting project polling (every ${intervalSeconds}s) for project: $currentProjectId")

        // Each pass polls first and then waits, so the first request goes out right away. With
        // intervalSeconds = 5 the wait is 5 * 1000 = 5000 ms. Both isActive and delay respond to
        // job.cancel().
        pollingJob = viewModelScope.launch {
            while (isActive) {
                pollProjectStatus(currentProjectId)
                delay(intervalSeconds * 1000)
            }
        }
    }


    /**
     * Compares only displayStatus with the current state. A change such as "processing" to
     * "normal" posts a fresh state, here LoadedState. Unlike onProjectLoaded, it does not update
     * appUrl or the full-screen flag. A change in needPassword alone is not detected. Failures are
     * only logged, so the loop keeps going.
     */
    private suspend fun pollProjectStatus(projectId: String) {
        Log.d(TAG, "Polling project status for ID: $projectId")

        try {
            val request = GetProjectReq(projectId)
            val result = projectApi.GetProject(request)

            val projectReply = result.data
            if (projectReply != null) {
                val currentProjectState = _projectState.value
                val currentDisplayStatus = currentProjectState?.action?.displayStatus

                if (currentDisplayStatus != projectReply.displayStatus) {
                    Log.d(
                        TAG,
                        "Project status changed: $currentDisplayStatus -> ${projectReply.displayStatus}"
                    )
                    // Posted through a separate coroutine, so the state update is not part of the
                    // polling job itself.
                    viewModelScope.launch {
                        _projectState.postValue(
                            createProjectState(
                                parseProjectStatus(projectReply.displayStatus),
                                ProjectInfo(
                                    projectId = projectReply.projectId,
                                    projectName = projectReply.projectName,
                                    icon = projectReply.icon,
                                    displayStatus = projectReply.displayStatus,
                                    appUrl = projectReply.appUrl,
                                    expectedFinishedTimestampAt = projectReply.expectedFinishedTimestampAt,
                                    creatingTimestampAt = projectReply.creatingTimestampAt,
                                    isSelf = projectReply.isSelf,
                                    isShare = projectReply.isShare,
                                    shareType = projectReply.shareType,
                                    shareUrl = projectReply.shareUrl,
                                    password = projectReply.password,
                                    shareAccessCount = projectReply.shareAccessCount,
                                    needPassword = projectReply.needPassword
                                )
                            )
                        )
                    }

                } else {
                    Log.d(TAG, "Project status unchanged: ${projectReply.displayStatus}")
                }
            } else {
                Log.w(TAG, "No project data received during polling: ${result.message}")
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to poll project: ${e.message}")
        }
    }

    /**
     * Clears the reference even when the job has already finished, so the next startPolling is not
     * blocked by the isActive check.
     */
    fun stopPolling() {
        pollingJob?.let { job ->
            if (job.isActive) {
                Log.d(TAG, "Stopping project polling")
                job.cancel()
            }
        }
        pollingJob = null
    }

    /**
     * Set by the WebView client once a page load has started; retryLoad clears it.
     */
    var shouldReload: Boolean = false

    /**
     * These callbacks use postValue, so the WebView client may call them from any thread.
     */
    fun onWebViewDidStartLoading() {
        Log.d(TAG, "WebView did start loading")
        _loadingState.postValue(WebBrowserLoadingState.LOADING_WEBVIEW)
    }

    /**
     * The first page load marks the WebView ready. From then on, each projectState change drives
     * overlay visibility through the observer in init.
     */
    fun onWebViewDidFinishLoading() {
        Log.d(TAG, "WebView did finish loading")
        _webViewReady.postValue(true)
        _loadingState.postValue(WebBrowserLoadingState.LOADED)
    }

    /**
     * The error text is sent as a separate event, while loadingState moves to ERROR.
     */
    fun onWebViewDidFailLoading(error: String) {
        Log.e(TAG, "WebView did fail loading: $error")
        _loadingState.postValue(WebBrowserLoadingState.ERROR)
        _errorEvent.postValue(error)
    }

    fun onNavigationStateChanged(
        canGoBack: Boolean,
        canGoForward: Boolean,
        progress: Double,
        title: String?,
        url: String?
    ) {
        // Replaces the whole navigation snapshot on each call.
        _uiState.postValue(WebNavigationState(canGoBack, canGoForward, progress, title, url))
    }

    /**
     * A manual override: once the WebView is ready, the next projectState change resets visibility
     * through shouldShowOverlay.
     */
    fun setOverlayVisible(visible: Boolean) {
        _overlayVisible.postValue(visible)
    }

    /**
     * Called from the renewal timer's thread; the request runs in viewModelScope. Only code 200
     * counts as renewed; any other result or exception is just logged.
     */

    override fun onCleared() {
        // Stops any polling job when the view model is cleared. Coroutines in viewModelScope are
        // cancelled by the framework as well.
        cleanup()
    }

    /**
     * Public as well as called from onCleared, so it may run more than once; stopPolling does
     * nothing when no job is held.
     */
    fun cleanup() {
        Log.d(TAG, "WebBrowserViewModel cleanup")
        stopPolling()

        _projectState.removeObserver { }
        Log.d(TAG, "WebBrowserViewModel cleanup completed")
    }

    companion object {
        private const val TAG = "WebBrowserViewModel"

        /**
         * Maps server status strings to ProjectStatus. Any unknown string, such as an empty
         * displayStatus, falls back to NORMAL and so yields LoadedState.
         */
        private fun parseProjectStatus(displayStatus: String): ProjectStatus {
            return when (displayStatus) {
                "normal" -> ProjectStatus.NORMAL
                "paused" -> ProjectStatus.PAUSED
                "connecting" -> ProjectStatus.CONNECTING
                "processing" -> ProjectStatus.PROCESSING
                "disconnect" -> ProjectStatus.DISCONNECT
                "create-failed" -> ProjectStatus.CREATE_FAILED
                "modify-failed" -> ProjectStatus.MODIFY_FAILED
                else -> ProjectStatus.NORMAL
            }
        }

        /**
         * The when has no else branch, so every ProjectStatus constant must have a matching state
         * class here.
         */
        private fun createProjectState(status: ProjectStatus, projectInfo: ProjectInfo): ProjectState {
            return when (status) {
                ProjectStatus.NORMAL -> LoadedState(projectInfo = projectInfo)
                ProjectStatus.DISCONNECT -> DisconnectedState(projectInfo = projectInfo)
                ProjectStatus.CONNECTING -> ConnectingState(projectInfo = projectInfo)
                ProjectStatus.PROCESSING -> CreatingOrModifyState(projectInfo = projectInfo)
                ProjectStatus.CREATE_FAILED -> CreateFailedState(projectInfo = projectInfo)
                ProjectStatus.MODIFY_FAILED -> ModifyFailedState(projectInfo = projectInfo)
                ProjectStatus.PAUSED -> PausedState(projectInfo = projectInfo)
            }
        }

        /**
         * Lives in the companion but takes the view model explicitly, which lets it write the
         * private LiveData fields. The current state is read before the new one is posted, so
         * statusChanged compares the old value with the reply.
         */
        private fun onProjectLoaded(viewModel: WebBrowserViewModel, projectReply: GetProjectReply) {
            Log.d(TAG, "Project load success: ${projectReply.projectId}")

            // 设置全屏属性
            viewModel._isFullScreen.postValue(projectReply.isFullScreen)
            Log.d(TAG, "Project full screen status: ${projectReply.isFullScreen}")

            val projectInfo = ProjectInfo(
                projectId = projectReply.projectId,
                projectName = projectReply.projectName,
                icon = projectReply.icon,
                displayStatus = projectReply.displayStatus,
                appUrl = projectReply.appUrl,
                expectedFinishedTimestampAt = projectReply.expectedFinishedTimestampAt,
                creatingTimestampAt = projectReply.creatingTimestampAt,
                isSelf = projectReply.isSelf,
                isShare = projectReply.isShare,
                shareType = projectReply.shareType,
                shareUrl = projectReply.shareUrl,
                password = projectReply.password,
                shareAccessCount = projectReply.shareAccessCount,
                needPassword = projectReply.needPassword
            )

            val newProjectState = when {
                // A deleted flag takes priority over displayStatus: the state becomes
                // ProjectDeletedState whatever the status string says.
                projectReply.isProjectDeleted -> {
                    // 项目已删除
                    Log.d(TAG, "Project requires password verification")
                    ProjectDeletedState(projectInfo = projectInfo)
                }

                else -> createProjectState(parseProjectStatus(projectReply.displayStatus), projectInfo = projectInfo)
            }
            val currentProjectState = viewModel._projectState.value
            val currentDisplayStatus = currentProjectState?.action?.displayStatus
            val currentNeedPassword = currentProjectState?.action?.needPassword
            // For example, cached "normal" with needPassword false, followed by a reply of
            // "normal" and false, gives false and skips the handler logging below. The new state
            // is posted either way.
            val statusChanged = currentDisplayStatus != projectReply.displayStatus ||
                    currentNeedPassword != projectReply.needPassword

            viewModel._projectState.postValue(newProjectState)

            val currentStatus = parseProjectStatus(projectReply.displayStatus)

            // The URL is only published when the reply needs no password, parses to NORMAL and has
            // a non-empty appUrl. Otherwise appUrl keeps its previous value.
            if (!projectReply.needPassword && currentStatus == ProjectStatus.NORMAL && projectReply.appUrl.isNotEmpty()) {
                Log.d(TAG, "Setting app URL: ${projectReply.appUrl}")
                viewModel._appUrl.postValue(projectReply.appUrl)
            }

            // Each branch below only logs. No branch changes state or starts or stops work.
            if (statusChanged) {
                Log.d(TAG, "Project status changed, triggering state change handlers")
                // Handle state-specific logic
                when (newProjectState) {
                    is IdleState -> {
                        Log.d(TAG, "Project in idle state, overlay will be visible but empty")
                    }
                    is LoadedState -> {
                        Log.d(TAG, "Project became ready, will load WebView when URL is available")
                    }
                    is CreateFailedState, is ModifyFailedState -> {
                        Log.d(TAG, "Project failed, stopping any ongoing operations")
                    }
                    is DisconnectedState -> {
                        Log.d(TAG, "Project disconnected, will continue polling for reconnection")
                    }
                    is ConnectingState -> {
                        Log.d(TAG, "Project connecting, monitoring connection progress")
                    }
                    else -> {
                        Log.d(TAG, "Project state: ${newProjectState::class.java.simpleName}")
                    }
                }
            }
        }


        /**
         * Keeps projectInfo null when no projectId has been set, mirroring the exception path in
         * loadProjectData.
         */
        internal fun onProjectLoadError(viewModel: WebBrowserViewModel, errorMessage: String) {
            Log.e(TAG, "Project load error: $errorMessage")

            // Unlike the exception path, this does not reset the loading state.
            val errorState = ErrorState2(
                message = errorMessage,
                projectId = viewModel.projectId,
                projectInfo = viewModel.projectId?.let { projectId ->
                    ProjectInfo(
                        projectId = projectId,
                        projectName = "",
                        icon = "",
                        displayStatus = "",
                        appUrl = "",
                        expectedFinishedTimestampAt = 0L,
                        creatingTimestampAt = 0L,
                        isSelf = false,
                        isShare = false,
                        shareType = "",
                        shareUrl = "",
                        password = "",
                        shareAccessCount = 0,
                        needPassword = false
                    )
                }
            )
            // Posted rather than set, so this can be called from a background thread.
            viewModel._projectState.postValue(errorState)
        }

    }
}
