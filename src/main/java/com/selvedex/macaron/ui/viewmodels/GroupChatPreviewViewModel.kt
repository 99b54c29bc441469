/*
 * Holds the state for previewing a group chat before joining it, kept in one MutableStateFlow that
 * is exposed read-only as uiState. Construction starts loading members right away if the group
 * info carries a groupChatId, delegating to loadGroupMembersCoroutine, which writes back into
 * _uiState. joinGroup likewise hands the request off to joinGroupChatCoroutine. Every state change
 * is a copy of the whole object, so each write replaces the previous snapshot.
 */
package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat

import app.conversation.ConversationRepository
import app.conversation.GroupChatRepository
import app.conversation.GroupMemberRepository
import chat.message.GroupInfo
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Group chat preview ViewModel; state: groupInfo, members, isLoading, isJoining, errorMessage, didJoinSuccess
 */
class GroupChatPreviewViewModel(
    application: Application,
    initialGroupInfo: GroupInfo,
) : AndroidViewModel(application) {

    /**
     * loadGroupMembersCoroutine reads TAG, groupChatApi and _uiState from outside the class, so
     * these cannot be private.
     */
    val TAG = "GroupChatPreviewVM"
    val groupChatApi = GroupChat(NetworkManager.shared)
    val groupChatStore = ConversationRepository.getInstance(application)
    val preferenceStore = GroupMemberRepository.getInstance(application)
    val sessionStore = GroupChatRepository.getInstance(application)

    /**
     * Starts idle with no members; the init block immediately either turns isLoading on or sets an
     * error.
     */
    val _uiState = MutableStateFlow(
        GroupDetailUiState(
            groupInfo = initialGroupInfo,
            members = emptyList(),
            isLoading = false,
            isJoining = false,
            errorMessage = null,
            joinSuccess = false,
        )
    )
    val uiState: StateFlow<GroupDetailUiState> = _uiState.asStateFlow()

    init {
        val groupChatId = _uiState.value.groupInfo?.groupChatId
        if (!groupChatId.isNullOrEmpty()) {
            // isLoading is set before the launch so loading shows at once;
            // loadGroupMembersCoroutine clears it on success, on a failed response and on an
            // exception.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            viewModelScope.launch {
                loadGroupMembersCoroutine(groupChatId, this@GroupChatPreviewViewModel)
            }
        } else {
            // With a null or empty id nothing is fetched, isLoading stays false, and only the
            // localized error is set.
            _uiState.value = _uiState.value.copy(
                errorMessage = StringManager.getString(StringKey.ChatListPageFailedToGetGroupInfo)
            )
            Log.e(TAG, "❌ 无法加载成员列表：groupChatId 为空")
        }
    }

    /** 加入群聊（POST /group-chats/{id}/join），成功后 joinSuccess 为 true */
    fun joinGroup() {
        val groupChatId = _uiState.value.groupInfo?.groupChatId
        // Ignores calls that have no id or that arrive while a join is already in progress, so
        // repeated taps send a single request.
        if (groupChatId.isNullOrEmpty() || _uiState.value.isJoining) return
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickJoinGroupChat(groupChatId))
        // Marks the join as in progress and clears any earlier error before the request starts.
        _uiState.value = _uiState.value.copy(isJoining = true, errorMessage = null)
        viewModelScope.launch { joinGroupChatCoroutine(groupChatId) }
    }

    /** 预加载群聊消息 */
    suspend fun getGroupStats(imGroupId: String, groupChatId: String) {
        sessionStore.fetchInitialMessages(imGroupId, groupChatId)
    }

    /** 预加载群成员 */
    suspend fun getGroupMembers(imGroupId: String, groupChatId: String) {
        // Reads the current groupInfo snapshot; when it is null, no sync happens.
        _uiState.value.groupInfo?.let { preferenceStore.syncLocalGroupMembers(it, groupChatId) }
    }
}
