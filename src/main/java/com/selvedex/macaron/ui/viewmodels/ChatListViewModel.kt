/*
 * Holds the chat list screen state for one user. The conversation list, loading flag and error
 * text are copied from the conversation repository into read-only state flows, while banner
 * visibility and UI state are set by this class's own methods. Construction starts three
 * collectors in viewModelScope, asks the repository to refresh this user's conversations and
 * launches a coin amount fetch, so the screen gets data without further calls. The collectors stop
 * when viewModelScope is cancelled as the view model is cleared.
 */
package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import chat.message.ChatConversationItem
import app.conversation.ConversationRepository
import app.core.PushNotificationManager
import com.selvedex.macaron.managers.PushPermissionState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 聊天列表 ViewModel
 */
class ChatListViewModel(
    application: Application,
    val userId: String
) : AndroidViewModel(application) {

    // 仓库依赖
    internal val repository: ConversationRepository = ConversationRepository.getInstance(application)

    // 会话列表数据流
    private val _items = MutableStateFlow<List<ChatConversationItem>>(emptyList())
    val items: StateFlow<List<ChatConversationItem>> = _items.asStateFlow()

    // 加载状态
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    // 错误状态
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // 时间戳流
    internal val mutableTimestamp = MutableStateFlow(0L)
    val timestamp: StateFlow<Long> = mutableTimestamp.asStateFlow()

    // 横幅可见状态 - 用于控制通知权限提示横幅
    internal val mutableBannerVisible = MutableStateFlow(false)
    val bannerVisible: StateFlow<Boolean> = mutableBannerVisible.asStateFlow()

    // UI状态管理
    internal val mutableUiState = MutableStateFlow(ChatListUiState(false, false, false))
    val uiState: StateFlow<ChatListUiState> = mutableUiState.asStateFlow()

    init {
        // 观察会话列表数据流
        viewModelScope.launch {
            // Each list emitted for this user replaces _items whole.
            repository.getOrCreateFlow(userId).collect { items ->
                _items.value = items
            }
        }
        
        // 观察加载状态
        viewModelScope.launch {
            repository.isLoading.collect { loading ->
                _loading.value = loading
            }
        }
        
        // 观察错误状态
        viewModelScope.launch {
            repository.errorMessage.collect { error ->
                _error.value = error
            }
        }
        
        // 刷新会话数据
        repository.refreshConversation(userId)
        viewModelScope.launch {
            // Runs in viewModelScope, so the fetch is cancelled along with the view model.
            fetchCoinAmountCoroutine(this@ChatListViewModel)
        }
    }

    /**
     * 清理资源
     */
    override fun onCleared() {
        // Only prints a line; the collectors end because viewModelScope is cancelled when the view
        // model is cleared.
        println("🧹 ChatListViewModel: ViewModel 已清理")
    }

    /**
     * 刷新横幅可见性
     * 根据推送权限状态和隐藏标记决定是否显示横幅
     */
    fun refreshBannerVisibility() {
        // Throws when the push manager has not been initialized, so this may only be called after
        // that setup.
        val pushManager = PushNotificationManager.instance
            ?: throw IllegalStateException("PushNotificationManager not initialized. Call initialize(context) first.")
        val permissionState = pushManager.permissionStateFlow.value
        // Only AUTHORIZED hides the banner outright; every other permission state falls through to
        // the per-day dismissal check.
        when (permissionState) {
            PushPermissionState.AUTHORIZED -> {
                // 已授权，不显示横幅
                mutableBannerVisible.value = false
            }
            else -> {
                // 检查当日是否已被用户隐藏
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                val prefs = getApplication<Application>().getSharedPreferences("macaron_prefs", android.content.Context.MODE_PRIVATE)
                val hiddenDate = prefs.getString("notification_banner_dismissed_date", "")
                // A dismissal stored today hides the banner only until the date, formatted in the
                // default time zone, changes; after that the banner shows again. This class only
                // reads the key and never writes it.
                if (hiddenDate == today) {
                    // 当日已隐藏，不显示
                    mutableBannerVisible.value = false
                } else {
                    // 未隐藏或非当日，显示横幅
                    mutableBannerVisible.value = true
                }
            }
        }
    }

    /**
     * 更新顶部菜单显示状态
     */
    fun setMuted(muted: Boolean) {
        // The muted flag is stored as showTopMenu; the two group flags keep their values through
        // the copy extension below.
        mutableUiState.value = mutableUiState.value.copy(
            showTopMenu = muted
        )
    }
 }

/**
 * ChatListUiState is a Java class without copy(): this gives it one with named arguments.
 */
internal fun ChatListUiState.copy(
    showTopMenu: Boolean = this.showTopMenu,
    isCreatingGroup: Boolean = this.isCreatingGroup,
    isJoiningGroup: Boolean = this.isJoiningGroup
): ChatListUiState = ChatListUiState(showTopMenu, isCreatingGroup, isJoiningGroup)
