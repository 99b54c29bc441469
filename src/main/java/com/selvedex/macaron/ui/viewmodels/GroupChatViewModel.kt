package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.conversation.GroupChatRepository
import app.conversation.GroupInfoRepository
import app.conversation.GroupMemberRepository
import chat.message.GroupChatMessage
import chat.message.GroupInfo
import chat.message.MentionedMacaron
import chat.message.MessageContent
import chat.message.MessageListItem
import chat.message.TextMessage
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.GetGroupChatListRequest
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The group chat of route group_chat/{imGroupId}, run by GroupChatInitCoroutine (the group from the local
 * database, the user's own member entry, then [fetchDataInit]; the group's updates; the messages of
 * GroupChatRepository.loadMessages and of its message flow, which the IM sync feeds) and
 * GroupChatSendMessageJob (sending). [groupInfo] starts with the route's imGroupId; the rest is filled in
 * as it loads.
 */
class GroupChatViewModel(application: Application, initialGroupInfo: GroupInfo) : AndroidViewModel(application) {

    @JvmField internal val uiStateFlow = MutableStateFlow(UiState(unreadButtonState = UnreadCapsule(0), currentGroupInfo = initialGroupInfo))
    val uiState: StateFlow<UiState> = uiStateFlow.asStateFlow()

    /** The same state under the name GroupChatSendMessageJob uses. */
    internal val _uiState get() = uiStateFlow

    /** The group as loaded so far (its imGroupId is the route's). */
    val groupInfo: GroupInfo get() = uiStateFlow.value.currentGroupInfo

    /** The messages shown, oldest first; each gives one or more list items. */
    internal var _messages: List<GroupChatMessage> = emptyList()

    /** The messages shown, oldest first (ReadReceiptUpdater finds a shown item's message here). */
    val messages: List<GroupChatMessage> get() = _messages

    /** The sequence number of the newest message of another member seen in the list (ReadReceiptUpdater). */
    var lastReadTime = 0L

    /** Started again ([GroupCardActivations.activate]) by a Macaron's message: the group card looks up its project. */
    @JvmField internal val memberCache = GroupCardActivations()

    /** The signed-in user's IM user id. */
    val currentUserId: String get() = V2TIMManager.getInstance().getLoginUser() ?: ""

    /** The user's group chat member id in this group (groupChatMemberId of a sent message). */
    internal var groupChatMemberId: String? = null

    /** The user's nickname in this group. */
    internal var cachedUsername: String? = null

    internal var macaronImUserId: String? = null

    internal var hasShownInviteCard = false

    internal val groupChatRepository = GroupChatRepository.getInstance(application)
    internal val groupRepository = GroupInfoRepository.getInstance(application)
    private val initCoroutine = GroupChatInitCoroutine(this)

    init {
        viewModelScope.launch {
            // The group is looked up by its chat id (local database, else the user's group chat list): a
            // route gives only the imGroupId.
            if (groupInfo.groupChatId == null) {
                val groupChatId = groupChatRepository.database.getGroupChatId(groupInfo.imGroupId)
                    ?: GroupChat(NetworkManager.shared).GetGroupChatList(GetGroupChatListRequest("", 100)).metadata
                        ?.groupChatList?.firstOrNull { it.imGroupId == groupInfo.imGroupId }?.groupChatId
                uiStateFlow.value = uiStateFlow.value.copy(currentGroupInfo = groupInfo.copy(groupChatId = groupChatId))
            }
            initCoroutine.initData()
        }
    }

    /**
     * The remote part of initData: the group's profile (saved, so the group's flow starts from it) and
     * members, the user's own member entry; then the group's updates and the messages are collected.
     */
    internal suspend fun fetchDataInit() {
        val groupChatId = groupInfo.groupChatId ?: return
        val info = groupRepository.fetchGroupInfoFromApi(groupChatId)?.copy(imGroupId = groupInfo.imGroupId)
        groupRepository.saveGroupInfoLocally(info, groupInfo.imGroupId)
        info?.let { uiStateFlow.value = uiStateFlow.value.copy(currentGroupInfo = it) }
        GroupMemberRepository.getInstance(getApplication()).syncLocalGroupMembers(groupInfo, groupChatId)
        groupChatRepository.database.getGroupMemberDetail(groupInfo.imGroupId, currentUserId)?.let {
            groupChatMemberId = it.memberId
            cachedUsername = it.nickname
            macaronImUserId = it.macaronImUserId
        }
        initCoroutine.collectGroupInfo()
        initCoroutine.collectMessages()
    }

    /**
     * Shows a batch of messages (the first page, or new ones from the message flow): a message replaces the
     * one shown with its sequence number. GroupChatMessageUpdateCoroutine shows the first page, messages newer
     * than those shown, or else the merged list.
     */
    internal fun addMessages(messages: List<GroupChatMessage>) {
        if (messages.isEmpty()) return
        val seqs = messages.map { it.seq }.toHashSet()
        val kind = if (_messages.isEmpty()) 0 else if (messages.all { it.seq > _messages.last().seq }) 1 else 2
        _messages = (_messages.filter { it.seq !in seqs } + messages).sortedBy { it.seq }
        viewModelScope.launch(block = GroupChatMessageUpdateCoroutine(this, ArrayList(flattenMessageItems(_messages)), messages.sortedBy { it.seq }, null, kind) as suspend CoroutineScope.() -> Unit)
    }

    /** True when one of [messages] is a Macaron's (one answers "@Macaron make ...", or shares what it built). */
    fun containsMacaronMessage(messages: List<GroupChatMessage>): Boolean = messages.any {
        it.type == GroupChatMessageType.MACARON_MESSAGE || it.type == GroupChatMessageType.MY_MACARON_MESSAGE
    }

    /** The unread count: shown messages of other members newer than [lastReadTime]. */
    fun updateUnreadCount() {
        val count = _messages.count {
            it.seq > lastReadTime && it.status == MessageStatus.SENT &&
                it.type != GroupChatMessageType.SELF_MESSAGE && it.type != GroupChatMessageType.SYSTEM_MESSAGE
        }
        uiStateFlow.value = uiStateFlow.value.copy(unreadCount = count, unreadButtonState = UnreadCapsule(count))
    }

    fun clearUnreadCount() {
        uiStateFlow.value = uiStateFlow.value.copy(unreadCount = 0, unreadButtonState = UnreadCapsule(0))
    }

    /** The unread capsule's tap: back to the newest message. */
    fun onUnreadButtonClicked(count: Int) {
        scrollToBottom(animated = true)
        clearUnreadCount()
    }

    fun scrollToBottom(animated: Boolean) {
        uiStateFlow.value = uiStateFlow.value.copy(shouldScrollToBottom = true, scrollToBottomAnimated = animated)
    }

    /** Called once the list has scrolled to the bottom. */
    fun onScrolledToBottom() {
        uiStateFlow.value = uiStateFlow.value.copy(shouldScrollToBottom = false, scrollPosition = ScrollPosition.AT_BOTTOM)
    }

    fun updateTextFieldValue(value: TextFieldValue) {
        uiStateFlow.value = uiStateFlow.value.copy(inputText = value)
    }

    fun clearError() {
        uiStateFlow.value = uiStateFlow.value.copy(errorMessage = null)
    }

    /** Sends [inputValue] (GroupChatSendMessageJob); the input is cleared. Blank input is not sent. */
    fun sendMessage(inputValue: TextFieldValue) {
        val trimmed = inputValue.text.trim()
        if (trimmed.isEmpty()) return
        uiStateFlow.value = uiStateFlow.value.copy(inputText = TextFieldValue())
        viewModelScope.launch { sendMessageJob(inputValue, trimmed) }
    }

    /** The content items of a sent text: each "@Macaron" names the user's own Macaron; the text around it stays text. */
    internal fun splitMacaronMentions(text: AnnotatedString): List<MessageContent> =
        text.text.split("@Macaron").flatMapIndexed { i, part ->
            listOfNotNull(MentionedMacaron(macaronImUserId ?: "").takeIf { i > 0 }, TextMessage(part).takeIf { part.isNotBlank() })
        }
}

/** The list items of [messages], in order. */
internal fun flattenMessageItems(messages: List<GroupChatMessage>): List<MessageListItem> = messages.flatMap { it.listItems }

/** The group card's lookups: [count] grows with each [activate]. */
class GroupCardActivations {
    val count = MutableStateFlow(0)

    fun activate() {
        count.value++
    }
}
