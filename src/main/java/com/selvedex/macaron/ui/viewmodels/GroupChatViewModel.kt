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
import com.tencent.imsdk.v2.V2TIMManager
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

    internal val uiStateFlow = MutableStateFlow(UiState(unreadButtonState = UnreadCapsule(0), currentGroupInfo = initialGroupInfo))
    val uiState: StateFlow<UiState> = uiStateFlow.asStateFlow()

    /** The same state under the name GroupChatSendMessageJob uses. */
    internal val _uiState get() = uiStateFlow

    /** The group as loaded so far (its imGroupId is the route's). */
    val groupInfo: GroupInfo get() = uiStateFlow.value.currentGroupInfo

    /** The messages shown, oldest first; each gives one or more list items. */
    internal var _messages: List<GroupChatMessage> = emptyList()

    /** The signed-in user's IM user id. */
    val currentUserId: String get() = V2TIMManager.getInstance().getLoginUser() ?: ""

    /** The user's group chat member id in this group (groupChatMemberId of a sent message). */
    internal var cachedGroupName: String? = null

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
            cachedGroupName = it.memberId
            cachedUsername = it.nickname
            macaronImUserId = it.macaronImUserId
        }
        initCoroutine.collectGroupInfo()
        initCoroutine.collectMessages()
    }

    /**
     * Shows a batch of messages (the first page, or new ones from the message flow): a message replaces the
     * one shown with its sequence number. The chat is open, so what arrives is read at once.
     */
    internal fun addMessages(messages: List<GroupChatMessage>) {
        if (messages.isEmpty()) return
        val seqs = messages.map { it.seq }.toHashSet()
        _messages = (_messages.filter { it.seq !in seqs } + messages).sortedBy { it.seq }
        uiStateFlow.value = uiStateFlow.value.copy(messages = flattenMessageItems(_messages), isLoading = false)
        scrollToBottom(animated = true)
        GroupChatRepository.markGroupRead(groupInfo.imGroupId)
        clearUnreadCount()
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
