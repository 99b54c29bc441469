/*
 * A singleton that holds the assistant chat's state as flows: the message list, agent status, chat
 * ID, paging flags, short-lived events and a queued automatic request. Auth state drives it.
 * Signing in fetches the chat ID, and each new ID triggers a sync of the first history page, which
 * moves the agent from UNINITIALIZED to IDLE. Any other auth state clears everything. Each send
 * (text, project completion, automatic, image) sets GENERATING, replaces the running stream under
 * a new task ID and streams the reply. Stream messages edit the last assistant message, while text
 * passes through a StreamingTextBuffer whose finish signal completes the reply and returns the
 * agent to IDLE.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.AutoSendStatusQuery
import com.selvedex.macaron.shared.models.ChatMessageChangeEvent
import com.selvedex.macaron.shared.models.ChatMessageSenderType
import com.selvedex.macaron.shared.models.DailySpark
import com.selvedex.macaron.shared.models.GiftProjectInfo
import com.selvedex.macaron.shared.models.IconRgb
import com.selvedex.macaron.shared.models.MessageProjectInfo
import com.selvedex.macaron.shared.models.MessageRenderItem
import com.selvedex.macaron.shared.models.NotificationProject
import com.selvedex.macaron.shared.models.ProjectTemplateInfo
import com.selvedex.macaron.shared.models.ReferencedResource
import com.selvedex.macaron.shared.models.SimpleChatMessage
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.StreamingChatService
import com.selvedex.macaron.shared.network.api.Chat
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.shared.models.ImageInfoItem
import com.selvedex.macaron.shared.network.models.PostUserUploadReq
import com.selvedex.macaron.shared.network.models.GetChatMessageListReply
import com.selvedex.macaron.shared.network.models.GetChatMessageListReplyChatMessage
import com.selvedex.macaron.shared.network.models.GetChatMessageListReq
import com.selvedex.macaron.shared.network.models.GetChatSelfReply
import com.selvedex.macaron.shared.network.models.GetChatSelfRequest
import com.selvedex.macaron.shared.utils.StreamingTextBuffer
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

/**
 * AgentChatManager - 智能体聊天管理器
 *
 * 核心功能：
 * - 聊天消息管理和历史记录，支持分页
 * - 智能体状态管理（IDLE、GENERATING）
 * - 项目集成与项目完成消息发送
 * - 实时流式聊天集成
 */
class AgentChatManager private constructor() {

    // Private services
    private val chatService by lazy { Chat(NetworkManager.shared) }
    private val projectService by lazy { Project(NetworkManager.shared) }
    /**
     * Built lazily on NetworkManager.shared. Its streamChat returns the Job kept in
     * currentStreamingTask, which is how a running stream gets cancelled.
     */
    private val streamingService by lazy { StreamingChatService(NetworkManager.shared) }
    private val authManager = AuthManager.shared
    private val mixpanelManager = MixpanelManager.shared

    // Private streaming properties
    private var streamingBuffer: StreamingTextBuffer? = null
    /**
     * The Job of the stream now running. cancelCurrentStreamingTask cancels it and sets it to null
     * before any new stream starts.
     */
    private var currentStreamingTask: Job? = null
    /**
     * The ID of the only stream whose callbacks are still honoured. It is set to a fresh
     * generateUUID value before each streamChat call and set to null on cancel, so callbacks from
     * a replaced or cancelled stream fail isValidStreamingCallback.
     */
    private var currentStreamingTaskId: String? = null
    /**
     * These two jobs collect the current buffer's text output and finish signal. They are
     * cancelled before a new buffer is made, so output from an old buffer cannot reach the new
     * reply.
     */
    private var streamingBufferJob: Job? = null
    private var finishSignalJob: Job? = null

    /**
     * Only the completion callbacks set this to true. initializeStreamingBuffer and
     * cancelCurrentStreamingTask set it back to false, and handleStreamingComplete does nothing
     * while it is false.
     */
    private var pendingEnd: Boolean = false  // 标记 streaming 是否已结束

    // Private properties
    private var chatInputViewModelRef: WeakReference<ChatInputViewModel>? = null
    /**
     * Set when refreshChatHistory is called while the agent is busy. The auto-send observer in
     * setupObservers runs the deferred refresh later and clears this flag through
     * refreshChatHistory.
     */
    private var hasNeedRefresh = false
    /**
     * All launches below run on the main dispatcher, so state changes made inside coroutines run
     * on one thread. Because of the SupervisorJob, one failed child does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // meta 属性
    internal val _chatMessages = MutableStateFlow<List<SimpleChatMessage>>(emptyList())  // 消息列表
    private val chatMessagesFlow: StateFlow<List<SimpleChatMessage>> = _chatMessages.asStateFlow()

    /**
     * A short pulse for list observers. Only addMessage, updateMessage, the history sync and
     * loadMoreMessages emit it. Stream handlers that assign _chatMessages directly, such as those
     * adding feedback or template items, change the list without an event.
     */
    private val _messageChangeEvent = MutableStateFlow<ChatMessageChangeEvent?>(null)  // 消息变化事件
    private val messageChangeEventFlow: StateFlow<ChatMessageChangeEvent?> = _messageChangeEvent.asStateFlow()

    /**
     * Starts UNINITIALIZED and becomes IDLE after the first history sync, whether it succeeds or
     * fails. Sends set GENERATING, and ASSISTANT_SEARCH sets SEARCHING. Completion, error and stop
     * set IDLE again. Every send path requires IDLE.
     */
    private val _agentStatus = MutableStateFlow(AgentStatus.UNINITIALIZED)  // 智能体状态
    private val agentStatusFlow: StateFlow<AgentStatus> = _agentStatus.asStateFlow()

    /**
     * Holds a project ID for 100 ms after a PROJECT_INFO stream message, then returns to null (see
     * handleProjectCreated).
     */
    private val _projectCreatedEvent = MutableStateFlow<String?>(null)  // 项目创建事件
    private val projectCreatedFlow: StateFlow<String?> = _projectCreatedEvent.asStateFlow()

    /**
     * Holds Unit for 100 ms after a TIP_OPEN_NOTIFICATION stream message, then returns to null.
     */
    private val _pushPermissionEvent = MutableStateFlow<Unit?>(null)  // 推送权限事件
    private val pushPermissionEventFlow: StateFlow<Unit?> = _pushPermissionEvent.asStateFlow()

    /**
     * Every send requires this ID. Each new non-null value starts a history sync through
     * setupObservers. StateFlow skips equal values, so setting the same ID again does not sync
     * again.
     */
    private val _chatId = MutableStateFlow<String?>(null) // 聊天ID
    private val chatIdFlow: StateFlow<String?> = _chatId.asStateFlow()

    // One slot of buffer, so tryEmit delivers to a collector instead of failing while one is subscribed.
    private val _errorMessage = MutableSharedFlow<String>(extraBufferCapacity = 1) // 错误消息
    /**
     * Only handleStreamingError emits here, and only when the exception has a non-null message.
     */
    private val errorMessageFlow: SharedFlow<String> = _errorMessage.asSharedFlow()

    // 分页状态
    private val _isLoadingMore = MutableStateFlow(false)
    private val isLoadingMoreFlow: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /**
     * Stays true until a page returns fewer than 20 messages. Sign-out and resetChat set it back
     * to true.
     */
    private val _hasMoreMessages = MutableStateFlow(true)
    private val hasMoreMessagesFlow: StateFlow<Boolean> = _hasMoreMessages.asStateFlow()

    /**
     * Holds the ID of the oldest loaded message, which is sent as chatMessageId to fetch the page
     * before it. While it is empty, as before any history loads or after a sync that returned
     * nothing, loadMoreMessages does nothing.
     */
    private var oldestMessageCursor = "" // 最老消息 cursor

    // 自动发送状态查询
    private val _autoSendStatusQuery = MutableStateFlow<AutoSendStatusQuery>(AutoSendStatusQuery.IDLE)
    private val autoSendStatusQuery: StateFlow<AutoSendStatusQuery> = _autoSendStatusQuery.asStateFlow()

    companion object {
        // Created when the companion object initialises. Construction starts the observers and
        // acts on the auth state at that moment.
        val shared = AgentChatManager()
    }

    // Private initializer
    init {
        // setupObservers only launches collectors, which run later on the main dispatcher.
        // checkInitialAuthState then acts on the current auth state at once, and the auth
        // collector may act on it again. Any overlap of fetchChatId calls is handled by its
        // first-reply check.
        setupObservers()
        checkInitialAuthState()
    }

    // 消息管理（公共接口）
    fun sendMessage(message: String, resources: List<ReferencedResource> = emptyList()) {
        // Returns without any message to the user. validateSendState gives the user-facing reason
        // for these same conditions.
        val enabled = getSendButtonEnabled()
        if (!enabled || _chatId.value == null) return

        // The trimmed text is both shown and sent. A message of only whitespace sends nothing.
        val trimmedMessage = message.trim()
        if (trimmedMessage.isEmpty()) return

        // 创建项目信息数据（如果有引用资源）
        val projectInfo = if (resources.isNotEmpty()) {
            // Only the first resource becomes the shown project info, and didSendMessage sends
            // only its ID as projectId. The full list is kept on the message as
            // referencedResources.
            val resource = resources.first()
            MessageProjectInfo(
                projectId = resource.id,
                projectName = resource.name,
                iconUrl = resource.image
            )
        } else null

        // 创建用户消息的渲染项目
        val renderItems = mutableListOf<MessageRenderItem>()

        // The project info item is added before the text item, so it comes first in the message's
        // render list.
        if (projectInfo != null) {
            // 创建独立的项目信息容器项
            val projectInfoItem = MessageRenderItem.ProjectInfoItem(
                id = generateUUID(),
                projectInfo = projectInfo
            )
            renderItems.add(projectInfoItem)
        }
        
        // createTextItem
        val textItem = MessageRenderItem.UserTextItem(
            id = generateUUID(),
            content = trimmedMessage,
            isComplete = true
        )
        renderItems.add(textItem)

        // 创建并发送用户消息
        val userMessage = SimpleChatMessage(
            id = generateUUID(),
            senderType = ChatMessageSenderType.USER,
            timestamp = Clock.System.now().toEpochMilliseconds(),
            renderItems = renderItems,
            referencedResources = resources
        )
        // The local copy has a generated msg_ ID, not a server ID. A later history sync replaces
        // the whole list with server messages.
        addMessage(userMessage)

        // 发送到流式聊天服务进行处理
        didSendMessage(trimmedMessage, resources)
    }


    /**
     * 发送项目完成消息
     *
     * @param projectId 项目ID
     * @param projectStatus 项目状态
     * @param projectName 项目名称（可选）
     * @param content 消息内容（可选）
     */
    fun sendProjectCompletionMessage(projectId: String, projectStatus: String, projectName: String = "", content: String? = null) {
        // Without a chat ID the call only logs and returns.
        val chatId = _chatId.value ?: run {
            println("Cannot send project completion message: chatId is nil")
            return
        }

        // 检查状态 - 不要发送消息如果智能体已经在生成
        if (_agentStatus.value == AgentStatus.GENERATING || _agentStatus.value == AgentStatus.SEARCHING) {
            // GENERATING and SEARCHING stop this call. UNINITIALIZED falls through, and any
            // running stream is then cancelled and replaced.
            return
        }

        println("Sending project completion message for project: $projectId")

        // 如果有现有连接则取消
        cancelCurrentStreamingTask()

        // 更新状态并开始流式传输
        _agentStatus.value = AgentStatus.GENERATING
        // cancelCurrentStreamingTask has just dropped the old buffer. A new one must exist before
        // streamChat runs, so the first text has somewhere to go.
        initializeStreamingBuffer()

        // 为此流式任务生成新的 ID
        val newTaskId = generateUUID()
        // Set before streamChat, so the first callback from this stream already passes
        // isValidStreamingCallback.
        currentStreamingTaskId = newTaskId

        // 创建项目完成请求
        val request = StreamingChatService.StreamChatRequest.createProjectCompletionRequest(
            chatId = chatId,
            requestId = newTaskId,
            projectId = projectId,
            chatRequestType = StreamingChatService.ChatRequestType.COMPLETE_PROJECT
        )

        println("[AgentChatManager] 创建新的项目完成流式任务 ID: $newTaskId")

        // 开始流式传输并跟踪任务
        currentStreamingTask = streamingService.streamChat(
            request = request,
            onMessage = { message ->
                if (isValidStreamingCallback(newTaskId)) {
                    handleStreamMessage(message)
                }
            },
            onComplete = {
                // 在主线程上处理完成
                scope.launch(Dispatchers.Main) {
                    // The task check runs inside the relaunched coroutine. A completion from a
                    // stream that was replaced in the meantime therefore cannot set pendingEnd for
                    // the current one.
                    if (isValidStreamingCallback(newTaskId)) {
                        pendingEnd = true
                        streamingBuffer?.finish()
                    }
                }
            },
            onError = { error ->
                if (isValidStreamingCallback(newTaskId)) {
                    // This path sets IDLE and tears the stream down, but emits no error message
                    // and leaves any partial assistant message marked incomplete.
                    _agentStatus.value = AgentStatus.IDLE
                    cancelCurrentStreamingTask()
                    println("Failed to send project completion message: ${error.message}")
                }
            }
        )
    }

    /**
     * 检查是否需要从playbook返回发送自动请求
     */
    fun checkAndSendPlaybookReturnMessage() {
        // 检查最后一条消息是否有showPlaybookButton
        val lastMessage = _chatMessages.value.lastOrNull()
        // Sets BACK_FROM_PLAYBOOK. The observer then sends a USER_RETURN_FROM_PLAYBOOK request
        // once the agent is IDLE.
        if (lastMessage?.showPlaybookButton == true) {
            println("📚 [AgentChatManager] 从playbook返回，发送自动请求")
            _autoSendStatusQuery.value = AutoSendStatusQuery.BACK_FROM_PLAYBOOK
        }
    }

    /**
     * 获取聊天 ID
     */
    fun fetchChatId() {
        // Each call starts its own coroutine. On failure it launches another fetch after a delay,
        // so callers get no result and no error.
        scope.launch {
            try {
                val request = GetChatSelfRequest()
                val response = chatService.GetChatSelf(request)
                
                // A reply that fails, has no data, or has data of another type ends in the catch
                // block below, which retries.
                if (response.success && response.data != null) {
                    val replyData = response.data as GetChatSelfReply
                    // Fetches can overlap (the manager's start and the chat screen each ask); only the reply
                    // that first sets the ID sets the query, so a later reply cannot queue the first-chat
                    // request again after it was sent.
                    val firstReply = _chatId.value == null
                    _chatId.value = replyData.chatId

                    // 根据 nextChatRequestType 设置自动发送状态
                    val nextType = replyData.nextChatRequestType
                    // Only the first reply sets the query. Any nextChatRequestType other than
                    // "user_first_chat", including null, sets IDLE and clears an earlier query.
                    if (firstReply) when (nextType) {
                        "user_first_chat" -> {
                            _autoSendStatusQuery.value = AutoSendStatusQuery.FIRST_CHAT
                        }
                        else -> {
                            _autoSendStatusQuery.value = AutoSendStatusQuery.IDLE
                        }
                    }
                    
                    println("Successfully fetched chatId: ${replyData.chatId}")
                } else {
                    // Thrown so that a failed reply takes the same retry path as a network
                    // exception.
                    throw Exception("Failed to get chat ID: ${response.message}")
                }
            } catch (e: Exception) {
                println("Failed to fetch chatId: ${e.message}")
                // 2秒后重试
                delay(2000)
                // After 2 seconds, a new fetch is started only while the ID is still null. Once
                // any overlapping fetch succeeds, the retries stop.
                if (_chatId.value == null) {
                    fetchChatId()
                }
            }
        }
    }

    /**
     * 重置聊天状态
     */
    fun resetChat() {
        // Clears the list and paging locally. The chat ID and agent status are kept, so for a
        // signed-in user checkInitialAuthState fetches nothing. The list stays empty until a
        // refresh or a new chat ID starts a sync.
        _chatMessages.value = emptyList()
        _hasMoreMessages.value = true
        _isLoadingMore.value = false
        oldestMessageCursor = "" // 重置分页
        cancelCurrentStreamingTask()
        checkInitialAuthState()
    }


    /**
     * 发送用户消息到流式聊天服务
     */
    private fun didSendMessage(text: String, resources: List<ReferencedResource> = emptyList()) {
        // sendMessage has already checked both conditions. They are checked again here because
        // this method starts a stream on its own.
        val chatID = _chatId.value ?: return
        if (_agentStatus.value !in listOf(AgentStatus.IDLE)) return

        // 更新状态并开始生成
        _agentStatus.value = AgentStatus.GENERATING

        // 取消任何当前流式传输任务
        cancelCurrentStreamingTask()

        // 获取envIds
        val envIds: String? = resources.firstOrNull()?.id

        // 开始智能体回复的流式传输缓冲
        val newTaskId = generateUUID()
        // The task ID is set before the buffer and the stream are created, matching the validity
        // checks in the callbacks below.
        currentStreamingTaskId = newTaskId
        initializeStreamingBuffer()

        // 创建流式聊天请求 (in voice mode the server also sends the reply's text for speech)
        val request = StreamingChatService.StreamChatRequest.createChatRequest(
            chatId = chatID,
            messageContent = text,
            requestId = newTaskId,
            projectId = envIds,
            openVoice = VoiceChatManager.shared.isVoiceChatOpen.value
        )

        println("[AgentChatManager] 创建新的消息流式任务 ID: $newTaskId")

        // 上报发送事件
        val hasResources = resources.isNotEmpty()
        // The send is reported as text. hasResources is true for one or more attached resources,
        // though only the first one's ID went into the request, as projectId.
        mixpanelManager.trackEvent(MixpanelEvent.SendChat("text", hasResources))

        // 开始流式传输并跟踪任务
        currentStreamingTask = streamingService.streamChat(
            request = request,
            onMessage = { message ->
                if (isValidStreamingCallback(newTaskId)) {
                    handleStreamMessage(message)
                }
            },
            onComplete = {
                println("[AgentChatManager] 消息流式任务完成")
                // 标记 streaming 已结束
                pendingEnd = true
                // 结束 streaming buffer: it writes out the text it still holds, then its finish signal runs
                // handleStreamingComplete (which returns at once if a cancel in between has cleared pendingEnd).
                scope.launch {
                    streamingBuffer?.finish()
                }
            },
            onError = { error ->
                if (isValidStreamingCallback(newTaskId)) {
                    // handleStreamingError sets IDLE, emits the error text for the UI and tears
                    // down the stream.
                    handleStreamingError(error)
                }
            }
        )
    }

    /**
     * Sends an automatic request with empty text, whose type comes from the queued query. Only the
     * auto-send observer in setupObservers calls it.
     */
    private fun sendActiveRequestMessage(statusQuery: AutoSendStatusQuery) {
        val chatId = _chatId.value ?: run {
            println("Cannot send active request message: chatId is nil")
            return
        }
        
        // Refuses unless IDLE, so a query queued during a reply waits until that reply finishes.
        if (_agentStatus.value !in listOf(AgentStatus.IDLE)) return

        // 更新状态并开始生成
        _agentStatus.value = AgentStatus.GENERATING
        // The query is cleared before streaming, so the status and query changes here do not make
        // the observer send it again. A query set during this stream, such as CONTINUE_CHAT from
        // PROJECT_INFO, queues the next request.
        _autoSendStatusQuery.value = AutoSendStatusQuery.IDLE
        // 清理旧任务
        cancelCurrentStreamingTask()
        initializeStreamingBuffer()

        // 生成新任务ID
        val taskId = generateUUID()
        currentStreamingTaskId = taskId
        
        // 获取请求类型和项目ID
        val (requestType, projectId) = when (statusQuery) {
            // Only CONTINUE_CHAT carries a project ID. The else branch maps IDLE to NORMAL_CHAT,
            // but the observer does not pass IDLE.
            AutoSendStatusQuery.FIRST_CHAT -> {
                 Pair(StreamingChatService.ChatRequestType.USER_FIRST_CHAT, null)
            }
            is AutoSendStatusQuery.CONTINUE_CHAT -> {
                Pair(StreamingChatService.ChatRequestType.CONTINUE_CHAT_WITH_START_BUILD, statusQuery.projectId)
            }
            AutoSendStatusQuery.BACK_FROM_PLAYBOOK -> {
                 Pair(StreamingChatService.ChatRequestType.USER_RETURN_FROM_PLAYBOOK, null)
            }
            else -> Pair(StreamingChatService.ChatRequestType.NORMAL_CHAT, null)
        }
        
        // 创建空内容请求
        val request = StreamingChatService.StreamChatRequest(
            chatRequestType = requestType,
            chatId = chatId,
            requestId = taskId,
            messageData = StreamingChatService.MessageData(
                messageContentList = listOf(StreamingChatService.MessageContent.createTextMessage(""))
            ),
            projectId = projectId
        )

        println("[AgentChatManager] 创建新的主动请求流式任务 ID: $taskId")

        // 开始流式传输
        currentStreamingTask = streamingService.streamChat(
            request = request,
            onMessage = { message ->
                if (isValidStreamingCallback(taskId)) {
                    handleStreamMessage(message)
                }
            },
            onComplete = {
                pendingEnd = true
                scope.launch {
                    streamingBuffer?.finish()
                }
                println("[AgentChatManager] 主动请求消息发送完成")
            },
            onError = { error ->
                if (isValidStreamingCallback(taskId)) {
                    // On failure both the status and the query go back to IDLE, so the failed
                    // automatic request is not sent again by itself.
                    _agentStatus.value = AgentStatus.IDLE
                    _autoSendStatusQuery.value = AutoSendStatusQuery.IDLE
                    cancelCurrentStreamingTask()
                    println("Failed to send active request message: ${error.message}")
                }
            }
        )
    }

    // setChatInputViewModel
    fun setChatInputViewModel(viewModel: ChatInputViewModel?) {
        // Passing null clears the reference.
        chatInputViewModelRef = if (viewModel != null) WeakReference(viewModel) else null
    }
    
    // validateSendState
    fun validateSendState(message: String): String? {
        // Checks in order and returns the first failing reason: busy, no chat ID, then empty text.
        // For example, GENERATING with empty text returns the maxed-out string, not the
        // empty-message one. Null means a send may go ahead.
        if (_agentStatus.value !in listOf(AgentStatus.IDLE)) {
            return StringManager.getString(StringKey.AgentChatViewMaxedOut)
        }
        if (_chatId.value == null) {
            return StringManager.getString(StringKey.AgentChatViewMacaronIsNotReady)
        }
        if (message.trim().isEmpty()) {
            return StringManager.getString(StringKey.AgentChatViewMessageIsEmpty)
        }

        return null  // 验证通过
    }
    

    // Private methods
    private fun initializeStreamingBuffer() {
        println("[AgentChatManager] Initializing streaming buffer...")
        
        // 清理旧的 jobs
        streamingBufferJob?.cancel()
        finishSignalJob?.cancel()
        
        // 清理旧的 buffer
        streamingBuffer?.cleanup()
        // Each stream gets its own buffer. The old buffer is cleaned up first, so text still
        // pending in it cannot be added to the new reply.
        streamingBuffer = StreamingTextBuffer.create(interval = 60L, scope = scope)
        // A new buffer starts with pendingEnd false. Its finish signal does not complete the stream
        // until a completion callback sets pendingEnd.
        pendingEnd = false

        // 监听文本输出
        streamingBufferJob = scope.launch {
            // Each output unit is appended to the last incomplete assistant message; without one it is dropped.
            streamingBuffer?.textOutput?.collect(StreamingCharacterCollector(this@AgentChatManager))
        }

        // 监听 finish 信号
        finishSignalJob = scope.launch {
            // Every emission of the finish signal calls handleStreamingComplete, which uses
            // pendingEnd to decide whether it counts.
            streamingBuffer?.finishSignal?.collect {
                handleStreamingComplete()
            }
        }
        
        println("[AgentChatManager] Streaming buffer initialized")
    }

    /**
     * Tears down all streaming state without touching the agent status or the message list.
     * Callers set the status themselves.
     */
    private fun cancelCurrentStreamingTask() {
        // 取消实际的 streaming 任务
        currentStreamingTask?.cancel()
        currentStreamingTask = null

        // 清理任务ID
        currentStreamingTaskId = null

        // 取消缓冲监听 jobs
        streamingBufferJob?.cancel()
        finishSignalJob?.cancel()
        streamingBufferJob = null
        finishSignalJob = null

        // 清理 streaming buffer
        streamingBuffer?.cleanup()
        streamingBuffer = null
        
        // 重置
        pendingEnd = false
    }

    /**
     * Sets IDLE before the teardown. Other callers' teardowns leave the status to them.
     */
    private fun completeStreamingResponse() {
        _agentStatus.value = AgentStatus.IDLE
        cancelCurrentStreamingTask()
    }

    /**
     * The interrupt: the reply ends where it is, as completeStreamingResponse ends a stream, and is marked complete
     * as handleStreamingComplete marks a finished one (no typing cursor is left on the cut text).
     */
    fun stopCurrentStreamingTask() {
        // The text already shown stays. Only the last incomplete assistant message is marked
        // complete, and nothing happens if there is none.
        getLastAssistantMessageIndex()?.let { updateMessage(_chatMessages.value[it].markAsComplete()) }
        completeStreamingResponse()
    }

    /**
     * After a cancel the current ID is null, so this returns false for every task until a new one
     * starts.
     */
    private fun isValidStreamingCallback(taskId: String): Boolean {
        // 检查这个回调是否属于当前任务
        return currentStreamingTaskId == taskId
    }

    /**
     * 获取最后一条未完成的 assistant 消息索引，如果没有返回 null
     */
    internal fun getLastAssistantMessageIndex(): Int? {
        // Scans the whole list and keeps the last match. For example, [user, assistant incomplete,
        // user] gives 1. Returns null when every assistant message is complete.
        var result: Int? = null
        _chatMessages.value.forEachIndexed { index, message -> 
            if (message.senderType == ChatMessageSenderType.ASSISTANT && !message.isComplete()){
                result = index
            } 
        }
        return result
    }

    private fun checkInitialAuthState() {
        // 检查当前认证状态
        handleAuthStateChange(authManager.authState.value)
    }

    private fun setupObservers() {
        // 观察 chatId 变化以触发历史记录同步
        scope.launch {
            // filterNotNull ignores the null set on sign-out. Because StateFlow only emits
            // changes, each distinct chat ID syncs once, as it arrives.
            _chatId
                .filterNotNull() // 过滤 null 值
                .collect { chatId ->
                    syncChatMessageList(chatId)
                }
        }
        
        // 观察认证变化以获取用户 chatId 或清理
        scope.launch {
            // Runs handleAuthStateChange on every auth state this collector receives.
            authManager.authState.collect { authState ->
                handleAuthStateChange(authState)
            }
        }
        
        // 观察AutoSendStatusQuery变化以发送自动请求消息
        scope.launch {
            // combine pairs the latest value of each flow whenever either one changes. For
            // example, PROJECT_INFO sets CONTINUE_CHAT during GENERATING. Nothing is sent until
            // completion sets IDLE, and then the pair (CONTINUE_CHAT, IDLE) triggers the send.
            _autoSendStatusQuery.combine(_agentStatus) { status, agentStatus ->
                Pair(status, agentStatus)
            }.collect { (status, agentStatus) ->
                if (agentStatus == AgentStatus.IDLE && _chatId.value != null && status != AutoSendStatusQuery.IDLE) {
                    // sendActiveRequestMessage sets GENERATING and clears the query. The pair that
                    // results matches neither branch.
                    sendActiveRequestMessage(status)
                } else if (agentStatus == AgentStatus.IDLE && status == AutoSendStatusQuery.IDLE && hasNeedRefresh) {
                    // A refresh requested while the agent was busy runs once it is IDLE with no
                    // automatic request waiting, so the reload cannot drop a reply being streamed.
                    refreshChatHistory()
                }
            }
        }
    }

    private fun handleAuthStateChange(authState: AuthState) {
        when (authState) {
            // While signed in, the chat ID is fetched only if none is loaded yet, so repeated
            // AUTHENTICATED values do not fetch again.
            AuthState.AUTHENTICATED ->{
                // 仅在尚未加载时获取 chatId
                if (_chatId.value == null) {
                    fetchChatId()
                }
            }

            else -> {
                // 清理聊天状态
                _chatId.value = null
                _chatMessages.value = emptyList()
                // UNINITIALIZED blocks every send until the next sync after a chat ID arrives.
                _agentStatus.value = AgentStatus.UNINITIALIZED
                _autoSendStatusQuery.value = AutoSendStatusQuery.IDLE
                // 重置分页
                _hasMoreMessages.value = true
                _isLoadingMore.value = false
                oldestMessageCursor = ""
            }
        }
    }

    /**
     * 同步聊天消息列表（初始加载）
     */
    private fun syncChatMessageList(chatId: String) {
        // This replaces the whole list with the first page, so locally added messages, including a
        // reply being streamed, are dropped. refreshChatHistory calls this only when the agent is
        // IDLE. On a failure the list and cursor stay unchanged. Either way an UNINITIALIZED agent
        // becomes IDLE, which allows sending.
        scope.launch {
            try {
                // 初始加载总是从第一页开始
                val req = GetChatMessageListReq(
                     chatId = chatId,
                     chatMessageId = "", // 初始加载没有 cursor
                     limit = 20L
                )
                // An empty cursor and a limit of 20 ask for the newest page.
                val response = chatService.GetChatMessageList(req)
                
                if (response.success && response.data != null) {
                    // 直接从 GetChatMessageListReply 获取消息列表
                    val replyData = response.data as GetChatMessageListReply
                    // A null list counts as empty. That empties the local list, clears the cursor
                    // and sets hasMore to false, and the agent still becomes IDLE.
                    val messages = replyData.chatMessageList ?: emptyList()
                    // 转换为 ChatMessage 对象
                    val convertedMessages = convertToSimpleChatMessages(messages)
                    
                    // 按创建时间排序消息
                    val sortedMessages = convertedMessages.sortedBy { it.timestamp }
                    
                    // 设置初始消息并更新新的 cursor
                    _chatMessages.value = sortedMessages
                    sendMessageChangeEvent(ChatMessageChangeEvent.FullReload(sortedMessages))
                    // Example: server timestamps 300, 100 and 200 sort to 100, 200, 300, and the
                    // cursor becomes the ID of the 100 message. hasMore is true only for a full
                    // page: 20 messages gives true, 7 gives false.
                    oldestMessageCursor = sortedMessages.firstOrNull()?.id ?: ""
                    // 设置 hasMore 状态
                    _hasMoreMessages.value = messages.size >= 20
                    // 标记智能体为空闲状态（UNINITIALIZED -> IDLE）
                    if (_agentStatus.value == AgentStatus.UNINITIALIZED) _agentStatus.value = AgentStatus.IDLE
                } else {
                    throw Exception("Failed to get chat messages: ${response.message}")
                }
            } catch (e: Exception) {
                // A failed sync also makes the agent ready (there may be no history yet).
                if (_agentStatus.value == AgentStatus.UNINITIALIZED) _agentStatus.value = AgentStatus.IDLE
                println("❌ Failed to load chat messages: ${e.message}")
            }
        }
    }

    /**
     * 加载更多消息（分页）
     */
    fun loadMoreMessages() {
        // Does nothing when no older page exists, a load is running, or nothing has been synced
        // yet (empty cursor).
        if (!_hasMoreMessages.value || _isLoadingMore.value || oldestMessageCursor.isEmpty()) {
            println("Cannot load more messages: hasMore=${_hasMoreMessages.value}, isLoading=${_isLoadingMore.value}, cursor=$oldestMessageCursor")
            return
        }
        
        val chatId = _chatId.value ?: run {
            println("Cannot load more messages: chatId is nil")
            return
        }
        
        scope.launch {
            // Set inside the coroutine on the main dispatcher. The finally block below clears it
            // on success, failure or cancellation.
            _isLoadingMore.value = true
            try {
                // 使用最老消息 cursor 获取更早的消息
                val req = GetChatMessageListReq(
                     chatId = chatId,
                     chatMessageId = oldestMessageCursor,
                     limit = 20L
                )
                // The cursor message's ID is sent so the server returns up to 20 messages before
                // it.
                val response = chatService.GetChatMessageList(req)
                
                if (response.success && response.data != null) {
                    // 直接从 GetChatMessageListReply 获取消息列表
                    val replyData = response.data as GetChatMessageListReply
                    val messages = replyData.chatMessageList ?: emptyList()
                    
                    // 转换新消息
                    val newMessages = convertToSimpleChatMessages(messages).sortedBy { it.timestamp }

                    // Filter duplicates
                    val existingMessages = _chatMessages.value
                    // Drops messages whose ID is already in the list. For example, a page [a, b,
                    // c] where c is already loaded prepends [a, b] and moves the cursor to a.
                    val uniqueNewMessages = newMessages.filter { newMsg -> existingMessages.none { it.id == newMsg.id } }

                    // When every message in the page was a duplicate, the cursor stays where it
                    // was. hasMore is still set from the raw page size below.
                    if (uniqueNewMessages.isNotEmpty()) {
                        // 添加到开始处 (旧消息)
                        _chatMessages.value = uniqueNewMessages + existingMessages
                        sendMessageChangeEvent(ChatMessageChangeEvent.PrependHistory(uniqueNewMessages))
                        
                        // 更新 cursor
                        oldestMessageCursor = uniqueNewMessages.first().id
                        println("📥 Added ${uniqueNewMessages.size} new messages to the beginning")
                        println("📥 Updated oldestMessageCursor to: $oldestMessageCursor")
                    } else {
                        println("📥 No new unique messages to add")
                    }
                    
                    // 更新 hasMore 状态
                    _hasMoreMessages.value = messages.size >= 20
                    println("📥 Load more completed - total: ${_chatMessages.value.size}, hasMore: ${_hasMoreMessages.value}, cursor: $oldestMessageCursor")
                    
                } else {
                    throw Exception("Failed to get chat messages: ${response.message}")
                }
            } catch (e: Exception) {
                println("❌ AgentChatManager: Failed to load more messages: ${e.message}")
            } finally {
                _isLoadingMore.value = false
            }
        }
    }

    /**
     * 刷新聊天历史
     */
    fun refreshChatHistory() {
        val chatId = _chatId.value ?: return
        
        // 若状态不是空闲，则标记为需要刷新，否则立即刷新
        if (_agentStatus.value != AgentStatus.IDLE) {
            hasNeedRefresh = true
            return
        }
        
        // 重置
        hasNeedRefresh = false

        println("🔄 [AgentChatManager] 刷新聊天历史")
        
        // 同步
        syncChatMessageList(chatId)
    }

    /**
     * 发送消息变化事件，50ms 后清除
     */
    private fun sendMessageChangeEvent(event: ChatMessageChangeEvent) {
        // The event is set to null after 50 ms, so an equal event sent later still counts as a
        // change for StateFlow collectors.
        _messageChangeEvent.value = event
        // 清除event
        scope.launch {
            delay(50)
            _messageChangeEvent.value = null
        }
    }

    /**
     * 辅助方法：查找消息
     */
    private fun findMessage(messageId: String): SimpleChatMessage? {
        return _chatMessages.value.find { it.id == messageId }
    }

    /**
     * 辅助方法：添加消息
     */
    private fun addMessage(message: SimpleChatMessage) {
        // Appends to a copy, publishes it, and emits AppendNew with the single message.
        val currentMessages = _chatMessages.value.toMutableList()
        currentMessages.add(message)
        _chatMessages.value = currentMessages
        // Send event
        sendMessageChangeEvent(ChatMessageChangeEvent.AppendNew(listOf(message)))
    }

    /**
     * 辅助方法：更新消息
     */
    private fun updateMessage(message: SimpleChatMessage) {
        val currentMessages = _chatMessages.value.toMutableList()
        val index = currentMessages.indexOfFirst { it.id == message.id }
        // Does nothing when the ID is no longer in the list, for example after a history sync has
        // replaced the local messages.
        if (index != -1) {
            currentMessages[index] = message
            _chatMessages.value = currentMessages
            sendMessageChangeEvent(ChatMessageChangeEvent.UpdateMessage(message))
        }
    }

    /**
     * 转换为简单聊天消息列表
     */
    private fun convertToSimpleChatMessages(messages: List<GetChatMessageListReplyChatMessage>): List<SimpleChatMessage> {
        // Maps each server message to one SimpleChatMessage with the server ID and creation time.
        // Render items are added in a fixed order: project info, text, template, gift list,
        // playbook button, notification project, daily spark.
        return messages.map { chatMessage ->
            // 处理发送者类型
            val senderType = ChatMessageSenderType.fromRawValue(chatMessage.senderType) ?: ChatMessageSenderType.ASSISTANT
            
            // 创建渲染项目
            val renderItems = mutableListOf<MessageRenderItem>()
            
            // 处理消息内容
            val messageData = chatMessage.messageData
            val contentList = messageData?.messageContentList ?: emptyList()
            var projectInfo: MessageProjectInfo? = null

            // 用户消息：首先检查是否有 projectId
            if (senderType == ChatMessageSenderType.USER) {
                val projectId = chatMessage.projectId
                // Only user messages get project info, and only when projectId is non-empty and
                // differs from the constant compared here.
                if (!projectId.isNullOrEmpty() && projectId != "000000000000000000000000") {
                    projectInfo = MessageProjectInfo(
                        projectId = chatMessage.projectId ?: "",
                        projectName = chatMessage.projectName ?: "",
                        iconUrl = chatMessage.projectIcon
                    )
                    // 创建独立的 ProjectInfoItem
                    renderItems.add(MessageRenderItem.ProjectInfoItem(
                        id = generateUUID(),
                        projectInfo = projectInfo
                    ))
                }
            }

            // 提取文本内容
            val textContent = contentList
                .filter { it.type == "text" || it.type == "markdown" }
                .joinToString("") { it.text }
            
            // All text and markdown parts are joined in order with no separator: "Hello " and
            // "world" become "Hello world". The markdown flag applies to the whole joined text if
            // any part is markdown, and is used only for assistant text.
            if (textContent.isNotEmpty()) {
                val isMarkdownFormat = contentList.any { it.type == "markdown" }
                if (senderType == ChatMessageSenderType.USER) {
                    renderItems.add(MessageRenderItem.UserTextItem(
                        id = generateUUID(),
                        content = textContent,
                        isComplete = true
                    ))
                } else {
                    renderItems.add(MessageRenderItem.AgentTextItem(
                        id = generateUUID(),
                        content = textContent,
                        isComplete = true,
                        isMarkdown = isMarkdownFormat
                    ))
                }
            }
            
            // 提取 project template 内容
            val projectTemplateContent = contentList.firstOrNull { it.type == "project_template" }
            // Only the first project_template part is used, and only when it has template info.
            if (projectTemplateContent != null && projectTemplateContent.passcodeProjectTemplateInfo != null) {
                val templateInfo = projectTemplateContent.passcodeProjectTemplateInfo
                // A template whose ID equals the constant compared here adds no item.
                if (templateInfo.projectTemplateId != "000000000000000000000000") {
                    // 将 ChatMessageIconRgb 映射到 IconRgb
                    val iconRgb = templateInfo.iconRgb?.let { 
                        IconRgb(r = it.r, g = it.g, b = it.b)
                    }
                    val projectTemplateInfo = ProjectTemplateInfo(
                        projectTempId = templateInfo.projectTemplateId,
                        userHasThisProject = templateInfo.userHasThisProject,
                        projectName = templateInfo.projectName,
                        iconUrl = templateInfo.icon,
                        iconRgb = iconRgb,
                        canInstall = templateInfo.canInstall,
                        coinProductAmount = templateInfo.coinProductAmount,
                        isProjectTemplateDeleted = templateInfo.isProjectTemplateDeleted
                    )
                    renderItems.add(MessageRenderItem.ProjectTemplateItem(
                        id = generateUUID(),
                        projectTemplateInfo = projectTemplateInfo
                    ))
                }
            }

            // 提取 gift_project_list 内容
            val giftProjectListContent = contentList.firstOrNull { it.type == "gift_project_list" }
            // Only the first gift_project_list part is used. A non-null empty list still adds a
            // gift item with no projects.
            if (giftProjectListContent != null && giftProjectListContent.giftProjectInfoList != null) {
                val giftProjectList = giftProjectListContent.giftProjectInfoList.map { chatGiftProject ->
                    val iconRgb = chatGiftProject.iconRgb?.let { 
                        IconRgb(r = it.r, g = it.g, b = it.b)
                    }
                    GiftProjectInfo(
                        projectIcon = chatGiftProject.projectIcon,
                        iconRgb = iconRgb,
                        projectId = chatGiftProject.projectId,
                        projectName = chatGiftProject.projectName,
                        isProjectDeleted = chatGiftProject.isProjectDeleted,
                        slogan = chatGiftProject.slogan
                    )
                }
                renderItems.add(MessageRenderItem.GiftProjectListItem(
                    id = generateUUID(),
                    giftProjectList = giftProjectList
                ))
            }

            // 检查是否有 playbook_button
            val hasPlaybookButton = contentList.any { it.type == "playbook_button" }
            // Any playbook_button part adds one button item. That item is what
            // checkAndSendPlaybookReturnMessage looks for through showPlaybookButton.
            if (hasPlaybookButton) {
                renderItems.add(MessageRenderItem.PlaybookButtonItem(
                    id = generateUUID()
                ))
            }

            // 提取 notification_project 内容
            val notificationProjectContent = contentList.firstOrNull { it.type == "notification_project" }
            // Only the first notification_project part with data is used.
            if (notificationProjectContent != null && notificationProjectContent.notificationProject != null) {
                val notificationProject = notificationProjectContent.notificationProject
                // 将 ChatMessageIconRgb 映射到 IconRgb
                val iconRgb = notificationProject.iconRgb?.let { 
                    IconRgb(r = it.r, g = it.g, b = it.b)
                }
                val notificationProjectInfo = NotificationProject(
                    projectId = notificationProject.projectId,
                    projectName = notificationProject.projectName,
                    icon = notificationProject.icon,
                    iconRgb = iconRgb
                )
                renderItems.add(MessageRenderItem.NotificationProjectItem(
                    id = generateUUID(),
                    notificationProject = notificationProjectInfo
                ))
            }
            
            // 提取 daily_spark 内容
            val dailySparkContent = contentList.firstOrNull { it.type == "daily_spark" }
            // Only the first daily_spark part with data is used.
            if (dailySparkContent != null && dailySparkContent.dailySpark != null) {
                val chatDailySpark = dailySparkContent.dailySpark
                val dailySparkInfo = DailySpark(
                    backgroundImageUrl = chatDailySpark.backgroundImageUrl,
                    articleTitleList = chatDailySpark.articleTitleList,
                    projectId = chatDailySpark.projectId,
                    icon = chatDailySpark.icon,
                    name = chatDailySpark.name,
                    operationSource = chatDailySpark.operationSource
                )
                renderItems.add(MessageRenderItem.DailySparkItem(
                    id = generateUUID(),
                    dailySpark = dailySparkInfo
                ))
            }
            
            // 创建 SimpleChatMessage
            SimpleChatMessage(
                id = chatMessage.chatMessageId,
                senderType = senderType,
                timestamp = chatMessage.createdTimestampAt,
                renderItems = renderItems
            )
        }
    }

    /**
     * 生成消息 ID（辅助方法）
     * 格式：msg_<当前毫秒时间戳>_<0..999 随机数>
     */
    private fun generateUUID(): String {
        // Format: with a clock reading of 5000 ms and a random draw of 42, the ID is
        // "msg_5000_42". It is used for both message IDs and render-item IDs.
        return "msg_${Clock.System.now().toEpochMilliseconds()}_${(0..999).random()}"
    }

    /**
     * Most branches edit the last non-user message in place. START, USER_INPUT, ERROR and END do
     * nothing here, so the end of a reply is handled only through the onComplete callbacks.
     */
    private fun handleStreamMessage(message: StreamingChatService.ChatStreamMessage) {
        // 处理不同类型的流式消息
        when (message.resType) {
            StreamingChatService.ChatStreamMessageType.START -> {
                // 处理开始消息
            }
            StreamingChatService.ChatStreamMessageType.ASSISTANT_TEXT, 
            StreamingChatService.ChatStreamMessageType.ASSISTANT_TEXT_PART -> {
                // A text message with a null body is ignored.
                val text = message.message
                if (text != null) {
                    println("[AgentChatManager] Received text part: '${text}'")
                    
                    // 检查是否新版本 (使用 idType 和 messageType)
                    if (message.idType != null && message.messageType != null) {
                        // The new-version path is taken only when both idType and messageType are
                        // present. Otherwise the legacy path runs.
                        handleNewVersionTextStream(message, text)
                    } else {
                        // 旧版本逻辑
                        handleLegacyVersionTextStream(message, text)
                    }
                }
            }
            StreamingChatService.ChatStreamMessageType.USER_INPUT -> {
                // 处理用户输入消息
            }
            StreamingChatService.ChatStreamMessageType.ERROR -> {
                // 处理错误消息
            }
            StreamingChatService.ChatStreamMessageType.END -> {
                // 处理结束消息
            }
            StreamingChatService.ChatStreamMessageType.PROJECT_INFO -> {
                // 检查项目是否已暂停状态
                val projectId = message.projectId
                if (projectId != null) {
                     // The created-project event is sent for every project ID, paused or not. The
                     // automatic follow-up below runs only for a project just created that is not
                     // paused.
                     handleProjectCreated(projectId)
                     // 项目创建时自动发起 Auto Chat 消息
                     if (message.projectInstanceStatus != StreamingChatService.ProjectInstanceStatus.PAUSED && message.isCreate == true) {
                         // Queued as CONTINUE_CHAT. The observer sends it once this stream
                         // completes and the agent is IDLE.
                         _autoSendStatusQuery.value = AutoSendStatusQuery.CONTINUE_CHAT(projectId)
                         // 项目创建统计上报
                         AppsFlyerManager.getInstance().createProject()
                         MixpanelManager.shared.trackEvent(MixpanelEvent.CreateProject(projectId))
                         // 强制刷新
                         ProjectListViewModel.shared.reloadAll()
                     }
                }
            }
            StreamingChatService.ChatStreamMessageType.PROJECT_FEEDBACK -> {
                // 处理反馈消息
                val flowProjectInstanceId = message.projectInstanceId
                if (flowProjectInstanceId != null) {
                    // 向最后一个助手消息添加反馈按钮
                    val messages = _chatMessages.value.toMutableList()
                    // The button goes on the latest non-user message, even when user messages come
                    // after it.
                    val lastAssistantIndex = messages.indexOfLast { !it.isUserMessage() }
                    
                    if (lastAssistantIndex != -1) {
                        val lastMessage = messages[lastAssistantIndex]
                        val updatedMessage = lastMessage.addRenderItem(
                            MessageRenderItem.FeedbackButtonItem(
                                id = generateUUID(),
                                projectInstanceId = flowProjectInstanceId
                            )
                        )
                        messages[lastAssistantIndex] = updatedMessage
                        // Assigned directly, so no message change event is sent for the new
                        // button.
                        _chatMessages.value = messages
                    }
                }
            }
            StreamingChatService.ChatStreamMessageType.PROJECT_TEMPLATE -> {
                val template = message.projectTemplate
                if (template != null) {
                    // 如果有 passcode 则上报项目代码事件
                    if (!template.passcode.isNullOrEmpty() && !template.fullPasscode.isNullOrEmpty()) {
                        MixpanelManager.shared.trackEvent(MixpanelEvent.SendProjectCode(
                            passphrase = template.passcode,
                            fullPassphrase = template.fullPasscode
                        ))
                    }
                    // 将 ChatMessageIconRgb 映射到 IconRgb
                    val iconRgb = template.iconRgb?.let { 
                        IconRgb(r = it.r, g = it.g, b = it.b)
                    }
                    // 创建项目模板信息
                    val templateInfo = ProjectTemplateInfo(
                        projectTempId = template.projectTemplateId,
                        userHasThisProject = template.userHasThisProject,
                        projectName = template.projectName,
                        iconUrl = template.icon,
                        iconRgb = iconRgb,
                        canInstall = template.canInstall,
                        coinProductAmount = template.coinProductAmount,
                        isProjectTemplateDeleted = template.isProjectTemplateDeleted
                    )
                    
                    // 将项目模板项添加到最后一个助手消息
                    val messages = _chatMessages.value.toMutableList()
                    // The template card is added to the latest non-user message. Nothing is added
                    // if the list has no such message.
                    val lastAssistantIndex = messages.indexOfLast { !it.isUserMessage() }
                    
                    if (lastAssistantIndex != -1) {
                        val lastMessage = messages[lastAssistantIndex]
                        val updatedMessage = lastMessage.addRenderItem(
                            MessageRenderItem.ProjectTemplateItem(
                                id = generateUUID(),
                                projectTemplateInfo = templateInfo
                            )
                        )
                        messages[lastAssistantIndex] = updatedMessage
                        _chatMessages.value = messages
                    }
                }
            }
            StreamingChatService.ChatStreamMessageType.TIP_OPEN_NOTIFICATION -> {
                // 处理推送通知 tip
                handleTipOpenNotification()
            }
            StreamingChatService.ChatStreamMessageType.GIFT_PROJECT_LIST -> {
                val giftProjectList = message.giftProjectList
                if (giftProjectList != null) {
                    // 将礼物项目列表添加到最后一个助手消息
                    val messages = _chatMessages.value.toMutableList()
                    val lastAssistantIndex = messages.indexOfLast { !it.isUserMessage() }

                    if (lastAssistantIndex != -1) {
                        val lastMessage = messages[lastAssistantIndex]
                        val giftProjects = giftProjectList.map { giftProject ->
                            val iconRgb = giftProject.iconRgb?.let {
                                IconRgb(r = it.r, g = it.g, b = it.b)
                            }
                            GiftProjectInfo(
                                projectIcon = giftProject.projectIcon,
                                iconRgb = iconRgb,
                                projectId = giftProject.projectId,
                                projectName = giftProject.projectName,
                                isProjectDeleted = giftProject.isProjectDeleted ?: false,
                                slogan = giftProject.slogan ?: ""
                            )
                        }
                        // An empty gift list adds nothing, unlike the history conversion.
                        if (giftProjects.isNotEmpty()) {
                            val updatedMessage = lastMessage.addRenderItem(
                                MessageRenderItem.GiftProjectListItem(
                                    id = generateUUID(),
                                    giftProjectList = giftProjects
                                )
                            )
                            messages[lastAssistantIndex] = updatedMessage
                            _chatMessages.value = messages
                        }
                    }
                }
            }
            StreamingChatService.ChatStreamMessageType.PLAYBOOK_BUTTON -> {
                // 向最后一个助手消息添加 playbook 按钮
                val messages = _chatMessages.value.toMutableList()
                val lastAssistantIndex = messages.indexOfLast { !it.isUserMessage() }

                print("======PLAYBOOK_BUTTON========= 0")
                if (lastAssistantIndex == -1) {
                    println("[AgentChatManager] No assistant message found for playbook button")
                    // This return ends handleStreamMessage. The analytics event below is then
                    // skipped too.
                    return
                }
                print("======PLAYBOOK_BUTTON========= 1")
                MixpanelManager.shared.trackEvent(MixpanelEvent.LeadToPlaybookWhenFisrtCreateWait)
                val updatedMessage = messages[lastAssistantIndex].addRenderItem(
                    MessageRenderItem.PlaybookButtonItem(
                        id = generateUUID()
                    )
                )
                messages[lastAssistantIndex] = updatedMessage
                _chatMessages.value = messages
            }
            StreamingChatService.ChatStreamMessageType.ASSISTANT_TEXT_FOR_TTS -> {
                // 处理文本 TTS: spoken while the voice chat is open; is_first starts a new playback session.
                val text = message.textContent
                // Spoken only while voice chat is open and the text is non-empty. A missing
                // isFirst counts as true, which starts a new playback session.
                if (text.isNotEmpty() && VoiceChatManager.shared.isVoiceChatOpen.value) {
                    VoiceChatManager.shared.speak(text, message.isFirst ?: true)
                }
            }
            StreamingChatService.ChatStreamMessageType.Assistant_Image,
            StreamingChatService.ChatStreamMessageType.Display_Command -> {
                // This manager adds no render item for these; they are left unhandled here.
            }
            StreamingChatService.ChatStreamMessageType.ASSISTANT_SEARCH -> {
                val messages = _chatMessages.value.toMutableList()
                val lastMessage = messages.lastOrNull()

                // 存在且不是用户消息则更新，否则忽略
                if (lastMessage != null && !lastMessage.isUserMessage()) {
                    // SEARCHING blocks every send path until completion, error or stop sets IDLE
                    // again. It is set only when the last message is from the assistant.
                    _agentStatus.value = AgentStatus.SEARCHING
                    // 添加关键字搜索动画项
                    val searchAnimationItem = MessageRenderItem.KeywordSearchAnimationItem(
                        id = generateUUID(),
                        keywords = emptyList(),
                        isLoading = true,
                        isComplete = false
                    )

                    // The animation item starts loading with no keywords. SEARCH_KEYWORDS fills it
                    // in later, and the next text removes it.
                    val updatedRenderItems = lastMessage.renderItems.toMutableList()
                    updatedRenderItems.add(searchAnimationItem)
                    
                    val updatedMessage = lastMessage.copy(
                        renderItems = updatedRenderItems
                    )

                    messages[messages.size - 1] = updatedMessage
                    _chatMessages.value = messages
                    println("[AgentChatManager] Assistant search started, keyword animation added")
                }
            }
            StreamingChatService.ChatStreamMessageType.SEARCH_KEYWORDS -> {
                val keywords = message.keywords
                if (keywords != null) {
                    val messages = _chatMessages.value.toMutableList()
                    val lastMessage = messages.lastOrNull()
                    
                    if (lastMessage != null && !lastMessage.isUserMessage()) {
                        val updatedRenderItems = lastMessage.renderItems.toMutableList()
                         
                         // 找到第一个 KeywordSearchAnimationItem 并更新其关键字
                         for (i in updatedRenderItems.indices) {
                             val item = updatedRenderItems[i]
                             if (item is MessageRenderItem.KeywordSearchAnimationItem) {
                                 updatedRenderItems[i] = item.copy(keywords = keywords, isLoading = false, isComplete = true)
                                 break
                             }
                         }
                         
                         val updatedMessage = lastMessage.copy(
                             renderItems = updatedRenderItems
                         )
                         messages[messages.size -1] = updatedMessage
                         _chatMessages.value = messages
                         println("[AgentChatManager] Updated search keywords: $keywords")
                    }
                }
            }
        }
    }

    /**
     * 处理新版本文本流式传输
     */
    private fun handleNewVersionTextStream(message: StreamingChatService.ChatStreamMessage, text: String) {
        // The caller takes this path only when both values are non-null.
        val idType = message.idType!!
        val messageType = message.messageType!!
        // Only the type "markdown" counts as markdown. Any other messageType gives plain text.
        val isMarkdown = messageType == "markdown"
        
        val messages = _chatMessages.value.toMutableList()
        val lastMessage = messages.lastOrNull()
        
        if (lastMessage != null && !lastMessage.isUserMessage()) {
            // 更新现有消息
            
            // 检查 KeywordSearchAnimationItem
            val hasKeywordSearchAnimationItem = lastMessage.renderItems.any { it is MessageRenderItem.KeywordSearchAnimationItem }
            
            // 使用 idType 查找
            val foundIndex = lastMessage.renderItems.indexOfLast { renderItem ->
                if (renderItem is MessageRenderItem.AgentTextItem) {
                    renderItem.id == idType && renderItem.isMarkdown == isMarkdown
                } else {
                    false
                }
            }
            
            var updatedRenderItems = lastMessage.renderItems.toMutableList()
            
            // 移除 KeywordSearchAnimation
            if (hasKeywordSearchAnimationItem) {
                // The search animation is removed as soon as reply text arrives, whether or not
                // the keywords have come.
                updatedRenderItems.removeAll { it is MessageRenderItem.KeywordSearchAnimationItem }
                println("[AgentChatManager] New version: Removed keyword animation")
            }
            
            // A new item starts empty. The text itself goes into the buffer at the end of this
            // method, whichever branch ran.
            if (foundIndex == -1) {
                // 使用 idType 创建新
                val newTextItem = MessageRenderItem.AgentTextItem(
                    id = idType,
                    content = "", // 初始为空
                    isComplete = false,
                    isMarkdown = isMarkdown
                )
                updatedRenderItems.add(newTextItem)
                println("[AgentChatManager] New version: Created AgentTextItem with id: $idType, isMarkdown: $isMarkdown")
            }
            
            val updatedMessage = lastMessage.copy(
                renderItems = updatedRenderItems
            )
            // Replaces the last message, which the check above showed is the assistant message
            // being built.
            messages[messages.size - 1] = updatedMessage
            _chatMessages.value = messages
            
        } else {
             // 创建新消息
             println("[AgentChatManager] New version: Creating new assistant message")
             val newTextItem = MessageRenderItem.AgentTextItem(
                 id = idType,
                 content = "", // 初始为空
                 isComplete = false,
                 isMarkdown = isMarkdown
             )
             
             // With no assistant message at the end of the list, a new assistant message starts
             // with this first empty text item.
             val newAssistantMessage = SimpleChatMessage(
                 id = generateUUID(),
                 senderType = ChatMessageSenderType.ASSISTANT,
                 timestamp = Clock.System.now().toEpochMilliseconds(),
                 renderItems = listOf(newTextItem)
             )
             addMessage(newAssistantMessage)
        }
        
        // 添加到 streaming buffer
        streamingBuffer?.appendSync(text)
    }

    /**
     * 处理旧版本文本流式传输 (Legacy)
     */
    private fun handleLegacyVersionTextStream(message: StreamingChatService.ChatStreamMessage, text: String) {
        // The legacy protocol has no item ID. Text keeps flowing into the open text item, and a
        // new item is made only after a search animation.
        val messages = _chatMessages.value.toMutableList()
        val lastMessage = messages.lastOrNull()
        
        if (lastMessage != null && !lastMessage.isUserMessage()) {
            // 更新现有消息 - 移除关键字搜索动画
            
            // 检查最后消息的 renderItems 是否有 KeywordSearchAnimationItem
            val hasKeywordSearchAnimationItem = lastMessage.renderItems.any { it is MessageRenderItem.KeywordSearchAnimationItem }
            
            // After a search, the animation is swapped for a fresh markdown item, so the text
            // after the search shows as a separate block.
            if (hasKeywordSearchAnimationItem) {
                // 移除 KeywordSearchAnimationItem
                val updatedRenderItems = lastMessage.renderItems.toMutableList()
                updatedRenderItems.removeAll { it is MessageRenderItem.KeywordSearchAnimationItem }
                
                // 创建新的 AgentTextItem (markdown)
                val newTextItem = MessageRenderItem.AgentTextItem(
                    id = generateUUID(),
                    content = "",
                    isComplete = false,
                    isMarkdown = true // 搜索之后的文本使用 markdown
                )
                updatedRenderItems.add(newTextItem)
                
                val updatedMessage = lastMessage.copy(
                    renderItems = updatedRenderItems
                )
                messages[messages.size - 1] = updatedMessage
                _chatMessages.value = messages
                
                println("[AgentChatManager] Legacy version: Removed keyword animation and created markdown text item")
            }
        } else {
            // 创建新消息
            println("[AgentChatManager] Legacy version: Creating new assistant message")
            // The first legacy text item is plain text. Only the items created after a search are
            // markdown.
            val newTextItem = MessageRenderItem.AgentTextItem(
                id = generateUUID(),
                content = "", // 初始为空
                isComplete = false,
                isMarkdown = false // 旧版本默认为 false
            )
            
            val newAssistantMessage = SimpleChatMessage(
                id = generateUUID(),
                senderType = ChatMessageSenderType.ASSISTANT,
                timestamp = Clock.System.now().toEpochMilliseconds(),
                renderItems = listOf(newTextItem)
            )
            addMessage(newAssistantMessage)
        }
        
        // 添加到 streaming buffer
        streamingBuffer?.appendSync(text)
    }

    /**
     * Pulses the project ID for 100 ms so view models can react to the new project.
     */
    private fun handleProjectCreated(projectId: String) {
        println("📡 [AgentChatManager] Project created: $projectId")
        // 发送事件让 ViewModel 知道
        _projectCreatedEvent.value = projectId
        
        // 清除事件
        scope.launch {
            delay(100)
            _projectCreatedEvent.value = null
        }
    }

    /**
     * Pulses Unit for 100 ms so a view model can ask for push permission.
     */
    private fun handleTipOpenNotification() {
        println("📡 [AgentChatManager] 处理推送通知提示")
        // 发送事件让 ViewModel 处理推送权限
        _pushPermissionEvent.value = Unit
        
        // 清除事件
        scope.launch {
            delay(100)
            _pushPermissionEvent.value = null
        }
    }

    private fun handleStreamingComplete() {
        // This is called on the buffer's finish signal, which the completion callbacks bring about
        // through finish(). Only a call made after a completion callback has set pendingEnd
        // does anything.
        if (!pendingEnd) return
        
        // 标记最后一个助手消息为完成
        val lastAssistantIndex = getLastAssistantMessageIndex()
        // Marks the last incomplete assistant message complete, which removes its in-progress
        // state.
        if (lastAssistantIndex != null) {
            val messages = _chatMessages.value.toMutableList()
            val completedMessage = messages[lastAssistantIndex].markAsComplete()
            messages[lastAssistantIndex] = completedMessage
            _chatMessages.value = messages
        }
        
        // 若为自动发送的请求，稍后重置自动发送状态
        if (_autoSendStatusQuery.value != AutoSendStatusQuery.IDLE) {
            // Both branches set IDLE. When a query is queued, the observer can send it right after
            // this, and the query is also set to IDLE 10 ms later.
            _agentStatus.value = AgentStatus.IDLE
            scope.launch {
                delay(10)
                _autoSendStatusQuery.value = AutoSendStatusQuery.IDLE
                println("Active request message sent successfully, status reset to idle")
            }
        } else {
            _agentStatus.value = AgentStatus.IDLE
            println("Streaming message completed successfully")
        }
        
        // No more text for speech will come: playback ends once what was sent is spoken.
        if (VoiceChatManager.shared.isVoiceChatOpen.value) {
            // Tells voice chat that no more speech text is coming, so playback ends after the
            // queued text.
            VoiceChatManager.shared.setTaskEnd()
        }

        // Teardown comes last, so the status and message changes above happen before the buffer
        // and task ID are dropped.
        cancelCurrentStreamingTask()
    }

    private fun handleStreamingError(error: Exception) {
        // The partial assistant message stays marked incomplete. Only the status, the error text
        // and the streaming state change.
        _agentStatus.value = AgentStatus.IDLE
        error.message?.let {
            _errorMessage.tryEmit(it)
        }
        cancelCurrentStreamingTask()
    }

    /**
     * Sends picked photos (with the text typed beside them) as one user message: the message shows the local
     * files at once, each file is uploaded (POST /users/upload, base64), and the image request is streamed
     * with the uploaded URLs. Called off the main thread.
     */
    suspend fun sendImageSelection(text: String, images: List<ImageInfoItem>, resources: List<ReferencedResource>?) {
        // Does nothing without a chat ID, when the agent is busy, or with an empty image list.
        val chatID = _chatId.value ?: return
        if (_agentStatus.value != AgentStatus.IDLE || images.isEmpty()) return
        // GENERATING is set before the uploads, so every other send is refused while files upload.
        _agentStatus.value = AgentStatus.GENERATING

        val imageItemId = generateUUID()
        // The local images show at once with isUploading true. They are replaced by the uploaded
        // list after every upload succeeds.
        val renderItems = mutableListOf<MessageRenderItem>(
            MessageRenderItem.ImageListItem(id = imageItemId, imageList = images.map { it.copy(isUploading = true) })
        )
        if (text.isNotEmpty()) {
            renderItems.add(MessageRenderItem.UserTextItem(id = generateUUID(), content = text, isComplete = true))
        }
        val userMessage = SimpleChatMessage(
            id = generateUUID(),
            senderType = ChatMessageSenderType.USER,
            timestamp = Clock.System.now().toEpochMilliseconds(),
            renderItems = renderItems,
            referencedResources = resources ?: emptyList()
        )
        addMessage(userMessage)

        // Uploads one at a time, in order. An image with no file path passes through unchanged,
        // and the first failure aborts the whole send.
        val uploaded = try {
            val userApi = User(NetworkManager.shared)
            images.map { image ->
                val path = image.filePath
                if (path.isNullOrEmpty()) image else {
                    // The whole file is read into memory, and base64 grows it by a third. For
                    // example, a 3 MB photo becomes a 4 MB string.
                    val bytes = java.io.File(path).readBytes()
                    val response = userApi.PostUserUpload(
                        PostUserUploadReq(type = "image", base64 = java.util.Base64.getEncoder().encodeToString(bytes))
                    )
                    val url = response.data?.url
                    // A failed reply or an empty URL throws with the server message, or with
                    // "Upload failed" when there is none.
                    if (!response.success || url.isNullOrEmpty()) throw Exception(response.message ?: "Upload failed")
                    image.copy(imageUrl = url, isUploading = false)
                }
            }
        } catch (e: Exception) {
            // Run on the main scope. It sets IDLE and emits the error, and the user message keeps
            // showing its images as uploading.
            scope.launch { handleStreamingError(e) }
            return
        }
        // The message now shows the uploaded images.
        updateMessage(userMessage.copy(renderItems = userMessage.renderItems.map {
            // Only the image list item, found by its ID, is swapped. A text item typed beside the
            // images stays as it was.
            if (it.id == imageItemId) MessageRenderItem.ImageListItem(id = imageItemId, imageList = uploaded) else it
        }))

        // startStreamingRequest makes this the current task ID before the stream starts.
        val taskId = generateUUID()
        val request = StreamingChatService.StreamChatRequest.createImageRequest(
            chatId = chatID,
            requestId = taskId,
            imageList = uploaded.map { StreamingChatService.ImageChatInfo(it.imageUrl, it.imageWidth, it.imageHeight) },
            text = text,
            projectId = resources?.firstOrNull()?.id
        )
        // Reported as an image send. The flag is true when at least one resource was given.
        mixpanelManager.trackEvent(MixpanelEvent.SendChat("image", !resources.isNullOrEmpty()))
        startStreamingRequest(request, taskId)
    }

    /**
     * Asks again for the assistant image that followed [afterImageId], repeating the user's input that produced it.
     * The request model has no field for the image id, so only the text goes out (as an image request).
     */
    suspend fun sendImageMessage(afterImageId: String, lastUserInputText: String) {
        // Same guards as a text send. It sets GENERATING itself before handing off to
        // startStreamingRequest.
        val chatID = _chatId.value ?: return
        if (_agentStatus.value != AgentStatus.IDLE) return
        _agentStatus.value = AgentStatus.GENERATING
        println("[AgentChatManager] 重新生成图片: $afterImageId")
        val taskId = generateUUID()
        val request = StreamingChatService.StreamChatRequest.createImageRequest(
            chatId = chatID,
            requestId = taskId,
            imageList = emptyList(),
            text = lastUserInputText
        )
        startStreamingRequest(request, taskId)
    }

    /** Streams [request] as the current task, with the same callbacks as a text send. */
    private fun startStreamingRequest(request: StreamingChatService.StreamChatRequest, newTaskId: String) {
        // Launched on the main scope, so the teardown, task ID, buffer and stream setup run on the
        // main thread even though callers run elsewhere.
        scope.launch {
            cancelCurrentStreamingTask()
            currentStreamingTaskId = newTaskId
            initializeStreamingBuffer()
            currentStreamingTask = streamingService.streamChat(
                request = request,
                onMessage = { message ->
                    if (isValidStreamingCallback(newTaskId)) {
                        handleStreamMessage(message)
                    }
                },
                onComplete = {
                    pendingEnd = true
                    scope.launch { streamingBuffer?.finish() }
                },
                onError = { error ->
                    if (isValidStreamingCallback(newTaskId)) {
                        handleStreamingError(error)
                    }
                }
            )
        }
    }

    // Stream state flow
    fun getChatMessagesFlow(): StateFlow<List<SimpleChatMessage>> = chatMessagesFlow
    /**
     * Exposes the short-lived change event from sendMessageChangeEvent.
     */
    fun getMessageChangeEventFlow(): StateFlow<ChatMessageChangeEvent?> = messageChangeEventFlow
    fun getAgentStatusFlow(): StateFlow<AgentStatus> = agentStatusFlow
    fun getChatIdFlow(): StateFlow<String?> = chatIdFlow
    fun getProjectCreatedFlow(): StateFlow<String?> = projectCreatedFlow
    // Whether the Macaron feature tab is the page on screen; ProjectGenerationCardViewModel polls only then.
    private val macaronFeatureTabSelected = MutableStateFlow(false)
    /**
     * Read-only view of the tab flag. setMacaronFeatureTabSelected is the only writer.
     */
    fun isMacaronFeatureTabSelected(): StateFlow<Boolean> = macaronFeatureTabSelected
    fun setMacaronFeatureTabSelected(selected: Boolean) {
        macaronFeatureTabSelected.value = selected
    }
    fun getPushPermissionEventFlow(): StateFlow<Unit?> = pushPermissionEventFlow
    fun getErrorMessageFlow(): SharedFlow<String> = errorMessageFlow
    fun isLoadingMoreFlow(): StateFlow<Boolean> = isLoadingMoreFlow
    fun getHasMoreMessagesFlow(): StateFlow<Boolean> = hasMoreMessagesFlow
    fun getAutoSendStatusQuery(): StateFlow<AutoSendStatusQuery> = autoSendStatusQuery

    // 简单变量（非 Flow）
    fun getSendButtonEnabled(): Boolean {
        // The same two conditions as the first two checks of validateSendState, as a Boolean with
        // no reason.
        return _agentStatus.value == AgentStatus.IDLE && _chatId.value != null
    }

}
