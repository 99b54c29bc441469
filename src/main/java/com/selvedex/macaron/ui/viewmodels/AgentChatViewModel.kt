package com.selvedex.macaron.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.intent.PhotoSubmitData
import app.modal.ToastHelper
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.managers.AppsFlyerManager
import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatManager
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.ImageInfoItem
import com.selvedex.macaron.shared.models.ReferencedResource
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Merges the shared AgentChatManager and VoiceChatManager flows into one AgentChatUiState. Each
 * collector below owns a single field.
 */
class AgentChatViewModel : ViewModel() {

    // ✅ UI 状态
    private val _uiState = MutableStateFlow(
        AgentChatUiState(
            messages = emptyList(),
            agentStatus = AgentStatus.UNINITIALIZED,
            inputText  = "",
            isVoiceMode       = false,
            isRecording       = false,
            isSpeaking        = false,
            isLoadingMore     = false,
            hasMoreMessages   = true,
            voiceChatStatus   = VoiceChatStatus.IDLE,
            volumeLevel       = 0,
            recognizerStatus  = RecognizerStatus.IDLE,
            lastMessageHeight = 0f,
            isPinMessageMode  = false,
            lazyColumnHeight  = 0f,
            noKeyboardLazyColumnHeight = 0f,
            shouldScrollToBottom = false,  // 🆕 初始不触发
            unreadMessageCount = 0,
            showTopMenu       = false,
            isFromPlaybook    = false
        )
    )
    val uiState: StateFlow<AgentChatUiState> = _uiState.asStateFlow()

    // ✅ 图片列表
    private val _imageList = MutableStateFlow<List<ImageInfoItem>>(emptyList())
    val imageList: StateFlow<List<ImageInfoItem>> = _imageList.asStateFlow()

    // ✅ AgentChatManager（单例）
    @JvmField internal val agentChatManager = AgentChatManager.shared
    @JvmField internal val voiceChatManager = VoiceChatManager.shared

    init {
        // 监听 agentChatManager 的状态变化
        viewModelScope.launch {
            // Each collector copies the latest state and replaces only its own field, so values
            // written by the other collectors are kept.
            agentChatManager.getChatMessagesFlow().collect { messages ->
                println("📊 [AgentChatViewModel] agentChatManager.messages 更新: ${messages.size} 条消息")
                _uiState.value = _uiState.value.copy(messages = messages)
            }
        }
        viewModelScope.launch {
            agentChatManager.getAgentStatusFlow().collect { status ->
                _uiState.value = _uiState.value.copy(agentStatus = status)
            }
        }
        viewModelScope.launch {
            agentChatManager.isLoadingMoreFlow().collect { isLoadingHistory ->
                _uiState.value = _uiState.value.copy(isLoadingMore = isLoadingHistory)
            }
        }
        viewModelScope.launch {
            agentChatManager.getHasMoreMessagesFlow().collect { hasMore ->
                _uiState.value = _uiState.value.copy(hasMoreMessages = hasMore)
            }
        }
        // The push-permission sheet (3) and the chat's errors as toasts (4)
        viewModelScope.launch { AgentChatFlowCollector(this@AgentChatViewModel, 3).collectFlows() }
        viewModelScope.launch { AgentChatFlowCollector(this@AgentChatViewModel, 4).collectFlows() }
        
        // 监听 voiceChatManager 的状态变化
        viewModelScope.launch {
            // Voice mode is on while the voice chat is open.
            voiceChatManager.isVoiceChatOpen.collect { isOpen ->
                _uiState.value = _uiState.value.copy(isVoiceMode = isOpen)
            }
        }
        viewModelScope.launch {
            voiceChatManager.voiceChatStatus.collect { status ->
                _uiState.value = _uiState.value.copy(voiceChatStatus = status)
            }
        }
        viewModelScope.launch {
            voiceChatManager.volumeLevel.collect { volume ->
                _uiState.value = _uiState.value.copy(volumeLevel = volume)
            }
        }
        viewModelScope.launch {
            voiceChatManager.isRecording.collect { recording ->
                _uiState.value = _uiState.value.copy(isRecording = recording)
            }
        }
        viewModelScope.launch {
            voiceChatManager.recognizerStatus.collect { status ->
                _uiState.value = _uiState.value.copy(recognizerStatus = status)
            }
        }
        viewModelScope.launch {
            // Pin mode is on only while the gesture is DID_BEGAN. Any other gesture turns it off.
            voiceChatManager.pinMessageGesture.collect { gesture ->
                val isPinMode = gesture is com.selvedex.macaron.shared.managers.PinMessageGesture.DID_BEGAN
                _uiState.value = _uiState.value.copy(isPinMessageMode = isPinMode)
            }
        }
        viewModelScope.launch {
            voiceChatManager.lastMessageHeight.collect { height ->
                _uiState.value = _uiState.value.copy(lastMessageHeight = height)
            }
        }
        viewModelScope.launch {
            voiceChatManager.lazyColumnHeight.collect { height ->
                _uiState.value = _uiState.value.copy(lazyColumnHeight = height)
            }
        }
        viewModelScope.launch {
            voiceChatManager.noKeyboardLazyColumnHeight.collect { height ->
                _uiState.value = _uiState.value.copy(noKeyboardLazyColumnHeight = height)
            }
        }
        viewModelScope.launch {
            // This mirrors hasNewMessages in both directions, so a false emission clears a scroll
            // request made by onScrolledToBottom.
            voiceChatManager.hasNewMessages.collect { hasNew ->
                _uiState.value = _uiState.value.copy(shouldScrollToBottom = hasNew)
            }
        }

        // 设置语音回调
        // The callback gives the partial text and the session id; speech is going on while text comes in.
        voiceChatManager.onSpeeching = { text, _ ->
            _uiState.value = _uiState.value.copy(isSpeaking = text.isNotEmpty())
        }
        
        // These callbacks are set on the shared singleton, so they replace any handler assigned
        // there earlier.
        // The final text of a recognised sentence is sent like a typed message.
        voiceChatManager.onSpeechDidEnd = { text, _ ->
            // 语音识别结束的处理
            sendMessage(text, emptyList())
        }
        
        // 获取 chat ID
        agentChatManager.fetchChatId()
    }

    override fun onCleared() {
        println("AgentChatViewModel cleared")
    }
    
    // 切换语音模式
    fun toggleVoiceMode() {
        viewModelScope.launch(block = ToggleVoiceModeAction(this, null) as suspend CoroutineScope.() -> Unit)
    }

    // 执行photo选择
    fun sendImageSelection(photoSubmitData: PhotoSubmitData) {
        // Each picked photo becomes a local item built from its compressed file path, with an
        // empty image URL (it is uploaded when sent).
        val imageInfoItems = photoSubmitData.photos.map { photoResultItem ->
            ImageInfoItem(
                imageUrl = "",
                filePath = photoResultItem.compressedPath,
                imageWidth = photoResultItem.width,
                imageHeight = photoResultItem.height
            )
        }
        
        // Get 编辑框的数据
        val latestInputText = photoSubmitData.text.trim()
        
        // 验证是否可以发送
        val errorMessage = agentChatManager.validateSendState(latestInputText)
        // Validation runs on the trimmed text. On failure the toast is shown and nothing is
        // tracked or sent.
        if (errorMessage != null) {
            ToastHelper.show(errorMessage)
            return
        }
        
        // 追踪事件
        AppsFlyerManager.getInstance().roleChatEvent()
        
        // 处理发送图片选择事件
        viewModelScope.launch(Dispatchers.IO) {
            // The image send runs on the IO dispatcher, so it stays off the main thread.
            agentChatManager.sendImageSelection(latestInputText, imageInfoItems, null)
        }
    }
    
    // 执行图片消息发送
    fun sendImageMessage(afterImageId: String, lastUserInputText: String) {
        // 验证是否可以发送
        val errorMessage = agentChatManager.validateSendState(lastUserInputText)
        if (errorMessage != null) {
            ToastHelper.show(errorMessage)
            return
        }
        
        // 处理发送图片消息事件
        viewModelScope.launch(Dispatchers.IO) {
            agentChatManager.sendImageMessage(afterImageId, lastUserInputText)
        }
    }

    // 发送消息
    fun sendMessage(message: String, resources: List<ReferencedResource>) {
        // This checks isEmpty, not isBlank, so whitespace-only text still reaches validation.
        // Unlike the image paths, the send below runs on the caller's thread.
        if (message.isEmpty()) return
        
        // 验证是否可以发送
        val errorMessage = agentChatManager.validateSendState(message)
        if (errorMessage != null) {
            ToastHelper.show(errorMessage)
            return
        }
        
        // 追踪事件
        AppsFlyerManager.getInstance().roleChatEvent()
        
        // 发送消息
        agentChatManager.sendMessage(message, resources)
    }
    
    // 清空对话: the list and paging are reset on this device only (see AgentChatManager.resetChat)
    fun clearConversation() {
        agentChatManager.resetChat()
    }

    // ✅ 设置 chatHistory 加载状态
    fun setHistoryLoading(isFromPlaybook: Boolean) {
        // This only records whether the chat came from a playbook. It does not touch
        // isLoadingMore.
        _uiState.value = _uiState.value.copy(isFromPlaybook = isFromPlaybook)
    }
    
    // ✅ 更新输入框文本
    fun setInputText(text: String) {
        _uiState.value = _uiState.value.copy(inputText = text)
    }

    // ✅ 锁定/解锁输入框
    fun setSending(isSending: Boolean) {
        // The sending flag is stored in showTopMenu.
        _uiState.value = _uiState.value.copy(showTopMenu = isSending)
    }
    
    // 🆕 处理滚动到底部事件
    fun onScrolledToBottom(isPinned: Boolean) {
        // Both flags are set in one copy, so observers never see the scroll request without the
        // matching pin mode.
        _uiState.value = _uiState.value.copy(
            shouldScrollToBottom = true,
            isPinMessageMode = isPinned  // ✅ 通过状态同步置顶模式
        )
        println("🔝 [ViewModel] 触发滚动到底部，置顶模式: $isPinned")
    }

    // ===== What the agent chat screen of app/ui/compose/VoiceChatScreen.kt calls, on the built managers =====

    // Entering the screen restores voice mode left on by stopVoiceChat; leaving it closes the recognition.
    fun initialize() = voiceChatManager.restoreVoiceModeIfNeeded()
    fun connect() = agentChatManager.fetchChatId()
    fun stopVoiceChat() = voiceChatManager.closeRecognition()

    /** Older history, when the list is at its top, unless a load runs, nothing is left or a scroll to the end is pending. */
    fun loadMoreHistory() {
        val state = _uiState.value
        if (state.messages.isNotEmpty() && state.hasMoreMessages && !state.isLoadingMore && !state.shouldScrollToBottom) {
            agentChatManager.loadMoreMessages()
        }
    }

    // The resources picked in the input go with the next text sent.
    private var attachments: List<ReferencedResource> = emptyList()
    fun updateAttachments(resources: List<ReferencedResource>) { attachments = resources }
    // The input is cleared only when the text is sent; a refused send (toast) keeps what was typed.
    fun sendMessage(text: String) {
        val accepted = text.isNotEmpty() && agentChatManager.validateSendState(text) == null
        sendMessage(text, attachments)
        if (accepted) setInputText("")
    }

    /** A tap on "click to interrupt": the reply stops streaming and being spoken and, with voice chat on, listening starts again. */
    fun interrupt() {
        viewModelScope.launch { AgentChatFlowCollector(this@AgentChatViewModel, 0).collectFlows() }
    }

    // The top bar's menu (voice settings, feedback)
    fun toggleMenu() { _uiState.value = _uiState.value.copy(showTopMenu = !_uiState.value.showTopMenu) }
    fun dismissMenu() { _uiState.value = _uiState.value.copy(showTopMenu = false) }

    companion object {
        fun clearUnreadMessages(imGroupId: String) {
            // The id is passed with a "c2c_" prefix, which the IM SDK uses for one-to-one
            // conversation ids. The timestamp and sequence are both 0, so the unread count is
            // cleared without a cut-off point.
            val conversationID = "c2c_${imGroupId}"
            V2TIMManager.getConversationManager()
                .cleanConversationUnreadMessageCount(conversationID, 0, 0, null)
        }
    }
}
