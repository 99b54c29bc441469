/*
 * Decides which overlay covers a project's web page and what it shows, based on the project state
 * and web view loading state of a WebBrowserViewModel. The init block turns both LiveData into
 * flows and hands each value to an OverlayStateHandler. updateOverlayMode reads the two snapshot
 * fields and maps them to an OverlayMode. Only when the mode changes does it rebuild the
 * Compose-backed OverlayUiState through buildOverlayState, which also picks the ProgressMode that
 * onWebViewProgress uses to scale page progress. UI callbacks for retry, the cancel dialog and the
 * password page copy the current state and forward actions to the WebBrowserViewModel.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.StorageManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OverlayViewModel(
    val webBrowserViewModel: WebBrowserViewModel, // 依赖注入WebBrowserViewModel
    val prefilledPassword: String? // 预填密码
) : ViewModel() {
    
    /**
     * Backed by Compose mutableStateOf, so composables reading overlayState recompose after each
     * write; only setOverlayState assigns it, usually with a copy of the current value.
     */
    private val _overlayState = mutableStateOf(OverlayUiState())
    
    internal val _isLoading = mutableStateOf(false)

    /** 是否正在重试 */
    val isRetrying: Boolean
        get() = _isLoading.value
    
    // Overlay 模式管理
    private var currentOverlayMode: OverlayMode = DefaultInstanceHolder.INSTANCE
    /**
     * Set by buildOverlayState as a side effect of choosing a mode and read by onWebViewProgress;
     * modes that do not touch it, such as Processing or the failure overlays, keep the previous
     * value.
     */
    private var currentProgressMode: ProgressMode = ProgressMode.NONE
    /**
     * Snapshots read by updateOverlayMode in place of the LiveData values; this class does not
     * assign them. With their defaults, IDLE and null, a recomputation yields IdleOverlay with no
     * project card.
     */
    internal var currentLoadingState: WebBrowserLoadingState = WebBrowserLoadingState.IDLE
    internal var currentProjectState: ProjectState? = null
    
    // StorageManager用于持久化存储
    internal val storageManager = StorageManager.shared

    
    // 连接状态时间戳管理
    private var connectingStartTimestamp: Long = 0L
    /**
     * Holds the job started by startConnectingTimer; it is cancelled on any change to a
     * non-connecting mode, replaced when a new connecting start time is applied, and cancelled in
     * onCleared.
     */
    private var timerJob: Job? = null
    
    /**
     * Two separate launches are needed because each collect suspends for as long as its flow
     * lives; both run in viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        // 监听WebBrowserViewModel状态变化
        viewModelScope.launch {
            // Each change of either state recomputes the overlay mode.
            webBrowserViewModel.projectState.asFlow().collect { OverlayStateHandler(this@OverlayViewModel, 0).invoke(it) }
        }
        viewModelScope.launch {
            webBrowserViewModel.loadingState.asFlow().collect { OverlayStateHandler(this@OverlayViewModel, 1).invoke(it) }
        }
    }

    /**
     * 处理重试逻辑
     */
    fun retry() {
        // The branch follows the last mode stored by updateOverlayMode, not the live project
        // state, so a retry made before the next recomputation acts on the previous mode.
        Log.d("OverlayViewModel", "Retry action triggered")
        // 根据当前overlay模式执行对应的重试逻辑
        // 分发重试逻辑
        when (currentOverlayMode) {
            is ModifyFailedOverlay -> {
                // In the modify-failed mode, retry cancels the project through the suspend
                // cancelProject in a new coroutine; with a null projectId nothing happens.
                webBrowserViewModel.projectId?.let { id -> viewModelScope.launch { webBrowserViewModel.cancelProject(id) } }
            }

            is ErrorState -> {
                // Reached from the Retry button that buildOverlayState puts on every ErrorState
                // overlay, both for project errors and for a failed web view load.
                webBrowserViewModel.retryLoad()
            }

            else -> {
                // 如果当前状态不支持重试，记录日志
                Log.w("OverlayViewModel", "Retry action not supported for current mode")
            }
        }
    }

    /**
     * 计算当前应该显示的overlay模式
     */
    fun updateOverlayMode() {
        // Both fields are copied to locals once, so the whole decision uses one consistent pair
        // and Kotlin can smart-cast projectState in the when below, which it cannot do on a
        // mutable property.
        val projectState = currentProjectState
        val loadingState = currentLoadingState

        // With no project state, IdleOverlay is shown without a project card.
        val overlayMode: OverlayMode = if (projectState == null) {
            // 项目状态为空
            IdleOverlay(
                projectCardInfo = null
            )
        } else {
            // When getAction returns null, the card is null and isOthersProject is false, because
            // null is not equal to false, so every other-project check below fails.
            // connectingStartTimestamp stays null here and is set only in the ConnectingState
            // branch.
            val projectCardInfo = projectState.getAction()?.let {
                OverlayProjectInfo(
                    projectName = it.projectName,
                    icon = it.icon,
                    expectedFinishedTimestampAt = it.expectedFinishedTimestampAt,
                    creatingTimestampAt = it.creatingTimestampAt,
                    connectingStartTimestamp = null
                )
            }
            // 非自己的项目
            val isOthersProject = projectState.getAction()?.isSelf == false
            // displayStatus is compared as plain strings; a value other than the four listed lets
            // another user's project fall through to the per-state mapping.
            val status = projectState.getAction()?.displayStatus
            // Checks run in order and the first match wins. They apply only to another user's
            // project. For example, isSelf false with isShare false and isBlocked true gives
            // LinkExpiredOverlay, not BlockedOverlay. The user's own projects go straight to the
            // per-state mapping.
            when {
                // 断开链接
                isOthersProject && projectState is DisconnectedState -> DisconnectedOverlay(
                    projectCardInfo = projectCardInfo
                )
                // Only an explicit false isShare counts here, and only an explicit true isBlocked
                // on the next check; a null value in either passes on to the following test.
                isOthersProject && projectState.getAction()?.isShare == false -> LinkExpiredOverlay(
                    projectCardInfo = projectCardInfo
                )
                isOthersProject && projectState.getAction()?.isBlocked == true -> BlockedOverlay(
                    projectCardInfo = projectCardInfo
                )
                isOthersProject && (status == "processing" || status == "create-failed" ||
                    status == "modify-failed" || status == "paused") -> MaintenanceOverlay(
                    projectCardInfo = projectCardInfo
                )
                else -> when (projectState) {
                    // 空闲状态
                    is IdleState -> IdleOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 断开链接
                    is DisconnectedState -> DisconnectedOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 加载中
                    is LoadingProjectState -> ProjectLoadingOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 暂停
                    is PausedState -> ProjectLoadingOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 创建中/编辑中
                    is CreatingOrModifyState -> ProcessingOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 创建失败
                    is CreateFailedState -> CreateFailedOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 修改失败
                    is ModifyFailedState -> ModifyFailedOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 通用错误状态
                    is ErrorState2 -> ErrorState(
                        message = projectState.message,
                        info = projectCardInfo
                    )
                    is ProjectDeletedState -> PreparingOverlay(
                        projectCardInfo = projectCardInfo
                    )
                    // 连接中
                    is ConnectingState -> {
                        // 为连接中状态设置时间戳（使用project sid）
                        val projectInfo = projectState.projectInfo
                        val projectSid = projectInfo.projectId
                        // The key depends only on the project id, and this class never removes it,
                        // so each later connecting phase of the same project reuses the first
                        // stored start time instead of restarting the count.
                        val timestampKey = "project_connecting_${projectSid}_timestamp"

                        // contains is checked first, so an absent key is never read as a stored
                        // time. The first connecting recomputation stores the current time; later
                        // ones for the same project read it back.
                        val timestamp = if (storageManager.contains(timestampKey)) {
                            // 如果已存在时间戳，使用已存储的值
                            val existingTimestamp = storageManager.getLong(timestampKey)
                            Log.d("OverlayViewModel", "Found existing connecting timestamp: $existingTimestamp for project: $projectSid")
                            existingTimestamp
                        } else {
                            // 如果不存在，创建新的时间戳并保存
                            val newTimestamp = System.currentTimeMillis()
                            storageManager.setLong(timestampKey, newTimestamp)
                            Log.d("OverlayViewModel", "Saved new connecting timestamp: $newTimestamp for project: $projectSid")
                            newTimestamp
                        }

                        // 带连接时间戳的项目卡片信息
                        ConnectingOverlay(
                            projectCardInfo = OverlayProjectInfo(
                                projectName = projectInfo.projectName,
                                icon = projectInfo.icon,
                                expectedFinishedTimestampAt = projectInfo.expectedFinishedTimestampAt,
                                creatingTimestampAt = projectInfo.creatingTimestampAt,
                                connectingStartTimestamp = timestamp
                            )
                        )
                    }
                    // WebView加载状态
                    is LoadedState -> {
                        // This when has no else, so every WebBrowserLoadingState value must be
                        // handled here. A loaded project still waits for the web view: IDLE and
                        // LOADING_WEBVIEW keep the loading overlay, LOADED hides it, and ERROR
                        // shows a retryable error.
                        when (loadingState) {
                            WebBrowserLoadingState.IDLE, WebBrowserLoadingState.LOADING_WEBVIEW -> {
                                ProjectLoadingOverlay(
                                    projectCardInfo = projectCardInfo
                                )
                            }
                            WebBrowserLoadingState.LOADED -> {
                                DefaultInstanceHolder.INSTANCE // 没有overlay
                            }
                            WebBrowserLoadingState.ERROR -> {
                                ErrorState(
                                    message = "WebView loading failed",
                                    info = projectCardInfo
                                )
                            }
                        }
                    }
                    // ProjectState is an open Java class, so the compiler needs an else; every
                    // state the app creates is listed above.
                    else -> IdleOverlay(
                        projectCardInfo = projectCardInfo
                    )
                }
            }
        }
        
        // 如果模式发生变化，更新状态
        if (overlayMode != currentOverlayMode) {
            // Reaching here means the mode differs. An equal mode leaves the whole state
            // untouched, including progress and dialog flags; for example, repeated LOADED
            // emissions yield the same DefaultInstanceHolder.INSTANCE and change nothing.
            Log.d("OverlayViewModel", "Overlay mode changed: ${currentOverlayMode::class.java.simpleName} -> ${overlayMode::class.java.simpleName}")
            // The mode is stored before the new state is published. showPasswordVerification is
            // recomputed from needPassword only on a mode change, replacing whatever value the
            // state held before.
            currentOverlayMode = overlayMode
            
            // 判断是否为连接中状态，只有连接中状态才启动定时器
            val isConnecting = overlayMode is ConnectingOverlay
            
            // 如果不是连接中状态，停止定时器
            if (!isConnecting) {
                // Leaving the connecting mode stops its timer here; a change between two
                // ConnectingOverlay values keeps the old job until the restart below.
                timerJob?.cancel()
                timerJob = null
            }
            
            // Another user's shared project asks for its share password (prefilled from the launch) first.
            setOverlayState(buildOverlayState(overlayMode).copy(showPasswordVerification = projectState?.getAction()?.needPassword == true))
            
            // 如果是连接中状态，启动或同步定时器
            if (isConnecting) {
                val projectCardInfo = (overlayMode as ConnectingOverlay).projectCardInfo
                val timestamp = projectCardInfo?.connectingStartTimestamp ?: 0L
                // A start time of 0, also the value used when the card is missing, starts no
                // timer. Otherwise the running job is cancelled first, so at most one timer
                // exists, and connectingStartTimestamp is synced to the card.
                if (timestamp > 0L) {
                    // 停止现有定时器
                    timerJob?.cancel()
                    timerJob = null
                    // 同步时间戳
                    connectingStartTimestamp = timestamp
                    // 启动新定时器
                    startConnectingTimer()
                }
            }
        }
    }
    
    /**
     * 根据overlay模式构建状态
     */
    private fun buildOverlayState(mode: OverlayMode): OverlayUiState {
        // Besides building the state, several branches update currentProgressMode. Idle and
        // no-overlay reset it to NONE, Preparing always sets HALF_MODE, and loading and connecting
        // set FULL_MODE or HALF_MODE only from NONE. Every other mode leaves it as it was.
        return when (mode) {
            is DefaultInstanceHolder -> {
                currentProgressMode = ProgressMode.NONE
                OverlayUiState(isVisible = false)
            }
            is IdleOverlay -> {
                // IdleOverlay still covers the page, since isVisible is true, but it sets no
                // title, icon or progress.
                currentProgressMode = ProgressMode.NONE
                OverlayUiState(isVisible = true)
            }
            is ProjectLoadingOverlay -> {
                // The mode is only set from NONE, so a project that has already passed through
                // ConnectingOverlay keeps HALF_MODE here. Page progress then fills the second half
                // of the bar: for example, 0.4 shows as 0.7.
                if (currentProgressMode == ProgressMode.NONE) {
                    currentProgressMode = ProgressMode.FULL_MODE
                }
                val projectCardInfo = mode.projectCardInfo
                OverlayUiState(
                    isVisible = true,
                    mainTitle = projectCardInfo?.projectName
                        ?: StringManager.getString(StringKey.WebAppBrowserNewProject),
                    iconUrl = projectCardInfo?.icon,
                    subTitle = StringManager.getString(StringKey.WebAppBrowserLoading),
                    showProgress = true,
                    showBounceAnimation = true,
                )
            }
            is ConnectingOverlay -> {
                if (currentProgressMode == ProgressMode.NONE) {
                    currentProgressMode = ProgressMode.HALF_MODE
                }
                val projectCardInfo = mode.projectCardInfo
                // The bar starts at 0.5 when the start time is positive, which matches HALF_MODE,
                // where onWebViewProgress maps page progress into the range 0.5 to 1.
                val startTimestamp = projectCardInfo?.connectingStartTimestamp
                OverlayUiState(
                    isVisible = true,
                    mainTitle = projectCardInfo?.projectName,
                    iconUrl = projectCardInfo?.icon,
                    subTitle = StringManager.getString(StringKey.WebAppBrowserLoading),
                    showProgress = true,
                    progress = if (startTimestamp != null && startTimestamp > 0L) 0.5f else 0f,
                    showBounceAnimation = true,
                )
            }
            is PreparingOverlay -> {
                // Unlike the loading modes, this one always forces HALF_MODE while the bar starts
                // at 0, so the first page progress event moves the bar to at least 0.5.
                currentProgressMode = ProgressMode.HALF_MODE
                val projectCardInfo = mode.projectCardInfo
                OverlayUiState(
                    isVisible = true,
                    mainTitle = projectCardInfo?.projectName,
                    iconUrl = projectCardInfo?.icon,
                    subTitle = StringManager.getString(StringKey.WebAppBrowserLoading),
                    showProgress = true,
                    progress = 0f,
                    showBounceAnimation = true,
                )
            }
            is ProcessingOverlay -> {
                val projectCardInfo = mode.projectCardInfo
                val expectedFinishedTimestamp = projectCardInfo?.expectedFinishedTimestampAt
                // 显示预计完成时间
                val message = if (expectedFinishedTimestamp != null && expectedFinishedTimestamp > 0L) {
                    // The expected finish time is shown as local HH:mm in the device locale and
                    // replaces the <time> token of the localized text; a null or non-positive time
                    // falls back to fixed text.
                    val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(expectedFinishedTimestamp))
                    StringManager.getString(StringKey.WebAppBrowserReadyBy).replace("<time>", time)
                } else {
                    "Processing..."
                }
                OverlayUiState(
                    isVisible = true,
                    mainTitle = projectCardInfo?.projectName,
                    iconUrl = projectCardInfo?.icon,
                    subTitle = message,
                    showBounceAnimation = true,
                    buttons = listOf(
                        ButtonUiState(
                            text = StringManager.getString(StringKey.WebAppBrowserCancel),
                            isEnabled = true,
                            onClick = OverlayClickHandler(this, 0)
                        )
                    ),
                )
            }
            is CreateFailedOverlay -> {
                // Both failure overlays show only the icon and the failed-state flag, with no
                // title or buttons, so retry is not offered from their state.
                OverlayUiState(
                    isVisible = true,
                    iconUrl = mode.projectCardInfo?.icon,
                    showFailedState = true,
                )
            }
            is ModifyFailedOverlay -> {
                OverlayUiState(
                    isVisible = true,
                    iconUrl = mode.projectCardInfo?.icon,
                    showFailedState = true,
                )
            }
            is BlockedOverlay -> {
                // BlockedOverlay ignores its project card and shows only the OverlayUiState
                // defaults.
                OverlayUiState(isVisible = true)
            }
            is LinkExpiredOverlay -> {
                OverlayUiState(
                    isVisible = true,
                    iconUrl = mode.projectCardInfo?.icon,
                    subTitle = StringManager.getString(StringKey.MyDaldeNixViewTheSharedLinkHasExpired),
                )
            }
            is MaintenanceOverlay -> {
                OverlayUiState(
                    isVisible = true,
                    iconUrl = mode.projectCardInfo?.icon,
                    subTitle = StringManager.getString(StringKey.MyDaldeNixViewTheProjectIsCurrentlyUnderMaintenance),
                )
            }
            is DisconnectedOverlay -> {
                OverlayUiState(
                    isVisible = true,
                    iconUrl = mode.projectCardInfo?.icon,
                    subTitle = StringManager.getString(StringKey.MyDaldeNixViewTheSharedLinkHasExpired),
                )
            }
            is ErrorState -> {
                // ErrorState carries its card in info rather than projectCardInfo. Its Retry
                // button calls retry, which reaches retryLoad because the mode is stored before
                // this state is published.
                val projectCardInfo = mode.info
                OverlayUiState(
                    isVisible = true,
                    mainTitle = projectCardInfo?.projectName,
                    iconUrl = projectCardInfo?.icon,
                    subTitle = mode.message,
                    showProgress = false,
                    showBounceAnimation = false,
                    buttons = listOf(ButtonUiState(text = "Retry", isEnabled = true, onClick = { retry() })),
                )
            }
            // OverlayMode is an open class, so the compiler needs an else; every mode is listed
            // above. Anything else shows no overlay, as DefaultInstanceHolder does.
            else -> {
                currentProgressMode = ProgressMode.NONE
                OverlayUiState(isVisible = false)
            }
        }
    }
    
    private fun startConnectingTimer() {
        timerJob = viewModelScope.launch {
            while (isActive) {
                delay(1000L)
            }
        }
    }
    
    /**
     * Cancels the timer and clears the field; viewModelScope itself is cancelled by the lifecycle
     * library when the ViewModel is cleared, which also ends both state collectors.
     */
    override fun onCleared() {
        timerJob?.cancel()
        timerJob = null
        Log.d("OverlayViewModel", "OverlayViewModel cleared")
    }
    
    
    /**
     * 获取当前overlay状态
     */
    val overlayState: OverlayUiState
        get() = _overlayState.value
    
    /**
     * 设置overlay状态
     */
    fun setOverlayState(state: OverlayUiState) {
        // Each call replaces the whole state; callers that copy overlayState keep the fields they
        // do not name, such as progress and the dialog flags.
        _overlayState.value = state
    }
    
    /**
     * 密码验证成功：隐藏密码页并重新加载项目
     */
    fun onPasswordVerified() {
        // The password page is hidden first and the project is then reloaded. If the reload
        // produces a new mode, updateOverlayMode sets showPasswordVerification again from
        // needPassword.
        setOverlayState(overlayState.copy(showPasswordVerification = false))
        webBrowserViewModel.retryLoad()
    }

    /**
     * 确认取消项目：关闭对话框并取消项目
     */
    fun confirmDialog() {
        // The dialog closes at once and the cancellation runs later in a coroutine; with a null
        // projectId the dialog just closes and nothing is cancelled.
        setOverlayState(overlayState.copy(showCancelConfirmDialog = false))
        webBrowserViewModel.projectId?.let { id -> viewModelScope.launch { cancelProjectAction(id, this@OverlayViewModel) } }
    }

    /**
     * 关闭取消确认对话框
     */
    fun dismissDialog() {
        // Closes the dialog without cancelling; every other field of the state is kept.
        setOverlayState(overlayState.copy(showCancelConfirmDialog = false))
    }

    /**
     * 根据ProgressMode计算并更新overlay状态中的progress值
     */
    fun onWebViewProgress(webViewProgress: Double) {
        // For page progress 0.4, HALF_MODE gives 0.5 + 0.2 = 0.7, FULL_MODE gives 0.4 and NONE
        // gives 0. The result is written even while the overlay is hidden.
        val actualProgress = when (currentProgressMode) {
            ProgressMode.HALF_MODE -> 0.5f + (0.5f * webViewProgress).toFloat()
            ProgressMode.FULL_MODE -> webViewProgress.toFloat()
            ProgressMode.NONE -> 0f
        }
        
        Log.d("OverlayViewModel", "ProgressMode: $currentProgressMode, webViewProgress: $webViewProgress, finalProgress: $actualProgress")
        
        // 更新overlay状态中的progress值
        setOverlayState(overlayState.copy(progress = actualProgress))
    }
}
