package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import chat.message.AvatarInfo
import chat.message.CustomMessageParser
import chat.message.GroupInfo
import chat.message.InlineElements
import chat.message.MessageListItem
import chat.message.SendMessageData
import chat.message.SendMessagePayload
import chat.message.SystemNoticeContent
import chat.message.Text
import chat.message.TextContent
import chat.message.TextMessage
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.selvedex.macaron.shared.errors.SendMessageException
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.GetGroupChatListRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberListReplyGroupChatMember
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberListRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatRequest
import com.selvedex.macaron.shared.utils.Utils
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.util.UUID
import kotlin.coroutines.resume

/**
 * The group chat of route group_chat/{imGroupId}: the group's messages (IM history, then each new
 * message from the IM listener), sending a text (an IM custom message carrying SendMessagePayload,
 * with the push title and text), and marking the conversation read while it is open.
 * [groupInfo] may carry only the imGroupId; the group chat id, title and the user's own member id
 * are looked up (local database, then the backend) on start.
 */
class GroupChatViewModel(application: Application, val groupInfo: GroupInfo) : AndroidViewModel(application) {

    internal val _uiState = MutableStateFlow(UiState(unreadButtonState = UnreadCapsule(0), currentGroupInfo = groupInfo))
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /** The messages shown, oldest first. */
    internal var _messages: List<MessageListItem> = emptyList()

    /** The signed-in user's IM user id. */
    val currentUserId: String get() = V2TIMManager.getInstance().getLoginUser() ?: ""

    /** The user's group chat member id in this group (groupChatMemberId of a sent message). */
    internal var cachedGroupName: String? = null

    /** The user's nickname in this group. */
    internal var cachedUsername: String? = null

    internal var macaronImUserId: String? = null

    internal var hasShownInviteCard = false

    /** The group's members by IM user id, for the sender names. */
    internal val memberCache = HashMap<String, GetGroupChatMemberListReplyGroupChatMember>()

    private val api = GroupChat(NetworkManager.shared)

    private val messageListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            if (msg == null || msg.groupID != currentGroupInfo().imGroupId) return
            viewModelScope.launch {
                if (msg.sender != null && msg.sender!!.isNotEmpty() && msg.sender !in memberCache) loadMembers()
                addMessages(listOfNotNull(toListItem(msg)))
                // The chat is open: what arrives is read at once.
                markRead()
            }
        }
    }

    init {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                loadGroupInfo()
                loadMembers()
                loadHistory()
                markRead()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                println("❌ GroupChatViewModel: 初始化数据加载失败 - ${e.message}")
                _uiState.value = _uiState.value.copy(errorMessage = StringManager.getString(key = StringKey.GroupChatPageLoadingFailed))
            }
            _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }

    private fun currentGroupInfo(): GroupInfo = _uiState.value.currentGroupInfo

    /** Fills in the group chat id (local database, else the user's group chat list) and the group's profile. */
    private suspend fun loadGroupInfo() {
        var info = currentGroupInfo()
        var groupChatId = info.groupChatId
        if (groupChatId.isNullOrEmpty()) {
            groupChatId = withContext(Dispatchers.IO) {
                LocalDatabase.getInstance(getApplication()).getGroupChatId(info.imGroupId)
            }
        }
        if (groupChatId.isNullOrEmpty()) {
            groupChatId = api.GetGroupChatList(GetGroupChatListRequest("", 100)).metadata?.groupChatList
                ?.firstOrNull { it.imGroupId == info.imGroupId }?.groupChatId
        }
        if (groupChatId.isNullOrEmpty()) return
        val reply = api.GetGroupChat(GetGroupChatRequest(groupChatId)).metadata
        info = if (reply != null) {
            GroupInfo(info.imGroupId, groupChatId, reply.groupName, reply.groupChatMemberCount, reply.groupAvatar,
                reply.description, reply.accessCode, reply.groupChatCreatorUserId, reply.isOfficial, reply.enableMentionMacaron)
        } else info.copy(groupChatId = groupChatId)
        hasShownInviteCard = info.memberCount == 1
        _uiState.value = _uiState.value.copy(currentGroupInfo = info, shouldShowInviteCard = hasShownInviteCard)
    }

    /** The group's members from the backend; the user's own entry gives the member id and nickname. */
    private suspend fun loadMembers() {
        val groupChatId = currentGroupInfo().groupChatId ?: return
        val members = api.GetGroupChatMemberList(GetGroupChatMemberListRequest(groupChatId, "", 0)).metadata?.groupChatMemberList ?: return
        members.forEach { memberCache[it.imUserId] = it }
        memberCache[currentUserId]?.let {
            cachedGroupName = it.groupChatMemberId
            cachedUsername = it.nickname
            macaronImUserId = it.macaronImUserId
        }
    }

    /** The newest 50 messages of the group from IM. */
    private suspend fun loadHistory() {
        val msgs = suspendCancellableCoroutine<List<V2TIMMessage>> { cont ->
            val option = V2TIMMessageListGetOption().apply {
                getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                groupID = currentGroupInfo().imGroupId
                count = 50
            }
            V2TIMManager.getMessageManager().getHistoryMessageList(option, object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
                override fun onSuccess(t: MutableList<V2TIMMessage>?) { cont.resume(t.orEmpty()) }
                override fun onError(code: Int, desc: String?) {
                    println("❌ GroupChatViewModel: 获取历史消息失败 code=$code, desc=$desc")
                    cont.resume(emptyList())
                }
            })
        }
        // The SDK answers newest first
        addMessages(msgs.reversed().mapNotNull { toListItem(it) })
    }

    /** Adds [items] not yet shown (by id), keeps seq order, and scrolls to the newest. */
    private fun addMessages(items: List<MessageListItem>) {
        val known = _messages.map { it.id }.toHashSet()
        val fresh = items.filter { it.id !in known }
        if (fresh.isEmpty()) return
        _messages = (_messages + fresh).sortedBy { it.seq }
        _uiState.value = _uiState.value.copy(messages = _messages)
        scrollToBottom(animated = true)
    }

    /** One list row for an IM message: its text or its system notice; null for what can't be read. */
    private fun toListItem(msg: V2TIMMessage): MessageListItem? {
        val payload = msg.customElem?.data?.let { CustomMessageParser().parse(String(it)) } ?: return null
        val sender = msg.sender ?: ""
        val isSystem = sender.isEmpty()
        val type = when {
            isSystem -> GroupChatMessageType.SYSTEM_MESSAGE
            sender == currentUserId -> GroupChatMessageType.SELF_MESSAGE
            sender.startsWith("macaron_") -> GroupChatMessageType.MACARON_MESSAGE
            else -> GroupChatMessageType.OTHER_USER_MESSAGE
        }
        val lang = StringManager.getCurrentLocaleValue()
        val contents = payload.messageData.messageContentList
        val content = if (isSystem) {
            val notices = contents.flatMap { it.systemNoticeData.orEmpty() }
            val text = (notices.firstOrNull { lang.startsWith(it.lang) } ?: notices.firstOrNull())?.content ?: return null
            SystemNoticeContent(text)
        } else {
            val inline = contents.mapNotNull { it.text }.map { Text(it) }
            if (inline.isEmpty()) return null
            TextContent(listOf(InlineElements(inline)))
        }
        val member = memberCache[sender]
        val avatar = when (type) {
            GroupChatMessageType.OTHER_USER_MESSAGE ->
                AvatarInfo(member?.nickname ?: payload.displayUserNickname.ifEmpty { sender }, member?.avatar, false, null)
            else -> null
        }
        val id = msg.msgID ?: return null
        return MessageListItem(id, id, msg.seq, type, avatar, content, msg.timestamp * 1000, MessageStatus.SENT, false)
    }

    /** Clears the unread count of the group's conversation. */
    fun markRead() {
        V2TIMManager.getConversationManager()
            .cleanConversationUnreadMessageCount("group_${currentGroupInfo().imGroupId}", 0, 0, null)
        clearUnreadCount()
    }

    fun clearUnreadCount() {
        _uiState.value = _uiState.value.copy(unreadCount = 0, unreadButtonState = UnreadCapsule(0))
    }

    fun scrollToBottom(animated: Boolean) {
        _uiState.value = _uiState.value.copy(shouldScrollToBottom = true, scrollToBottomAnimated = animated)
    }

    /** Called once the list has scrolled to the bottom. */
    fun onScrolledToBottom() {
        _uiState.value = _uiState.value.copy(shouldScrollToBottom = false, scrollPosition = ScrollPosition.AT_BOTTOM)
    }

    fun updateTextFieldValue(value: TextFieldValue) {
        _uiState.value = _uiState.value.copy(inputText = value)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    /** Sends the input text, shown at once as SENDING and then SENT, or removed on failure. */
    fun sendMessage() {
        val input = _uiState.value.inputText
        val text = input.text.trim()
        if (text.isEmpty()) return
        _uiState.value = _uiState.value.copy(inputText = TextFieldValue())
        viewModelScope.launch { send(text) }
    }

    private suspend fun send(text: String) {
        val info = currentGroupInfo()
        val gid = info.groupChatId
        if (gid.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(errorMessage = "群聊ID未初始化，无法发送消息")
            return
        }
        val memberId = cachedGroupName
        if (memberId.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(errorMessage = "群聊成员ID未初始化，无法发送消息")
            return
        }
        val username = AuthManager.shared.currentAuthData.value?.user?.username ?: ""
        // Newlines are flattened in the text sent, e.g. "a\nb" becomes "a b".
        val payload = SendMessagePayload(
            gid, info.imGroupId, currentUserId, memberId, StringManager.getCurrentLocaleValue(), Utils.timeZone,
            Utils.regionCode, SendMessageData(listOf(TextMessage(text.replace("\n", " ")))), username, text
        )
        val tempId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        val pending = MessageListItem(tempId, tempId, (_messages.lastOrNull()?.seq ?: 0) + 1, GroupChatMessageType.SELF_MESSAGE,
            null, TextContent(listOf(InlineElements(listOf(Text(text))))), now, MessageStatus.SENDING, false)
        _messages = _messages + pending
        _uiState.value = _uiState.value.copy(messages = _messages)
        scrollToBottom(animated = true)

        val result = sendCustomMessage(info, payload, username, text)
        result.onSuccess { sent ->
            _messages = _messages.map {
                if (it.id == tempId) it.copy(id = sent.msgID ?: tempId, originalMessageId = sent.msgID ?: tempId, seq = sent.seq, status = MessageStatus.SENT)
                else it
            }.distinctBy { it.id }
            _uiState.value = _uiState.value.copy(messages = _messages)
            println("✅ [发送成功] 更新消息: $tempId -> ${sent.msgID}")
        }.onFailure { error ->
            _messages = _messages.filter { it.id != tempId }
            val sendError = error as? SendMessageException
            // Code 80001 wins over any backend text, then a non-empty backend text, then the generic text.
            val toast = when {
                sendError != null && sendError.code == 80001 -> StringManager.getString(key = StringKey.GroupChatPageContentViolation)
                sendError != null && !sendError.backendMessage.isNullOrEmpty() -> sendError.backendMessage
                else -> StringManager.getString(key = StringKey.GroupChatPageSendMessageFailed)
            }
            _uiState.value = _uiState.value.copy(messages = _messages, errorMessage = toast)
            println("❌ [发送失败] $tempId: code=${sendError?.code ?: -1}, msg=$toast")
        }
    }

    /** The IM custom message with the payload, pushed to the members as "<sender>:<text>" under the group name. */
    private suspend fun sendCustomMessage(info: GroupInfo, payload: SendMessagePayload, senderName: String, summary: String): Result<V2TIMMessage> {
        val pushInfo = V2TIMOfflinePushInfo().apply {
            title = info.title.ifEmpty { "Macaron" }
            desc = "$senderName:$summary"
            ext = Json.encodeToString(MapSerializer(String.serializer(), String.serializer()), mapOf("imGroupId" to info.imGroupId)).toByteArray()
        }
        val data = SendMessagePayload.json.encodeToString(SendMessagePayload.serializer(), payload).toByteArray()
        val message = V2TIMManager.getMessageManager().createCustomMessage(data)
        return suspendCancellableCoroutine { cont ->
            V2TIMManager.getMessageManager().sendMessage(message, null, info.imGroupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, pushInfo,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onProgress(progress: Int) {}
                    override fun onSuccess(t: V2TIMMessage?) {
                        cont.resume(if (t != null) Result.success(t) else Result.failure(Exception("消息发送成功但返回为空")))
                    }
                    override fun onError(code: Int, desc: String?) {
                        cont.resume(Result.failure(SendMessageException(code, desc)))
                    }
                })
        }
    }

    override fun onCleared() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(messageListener)
        super.onCleared()
    }
}
