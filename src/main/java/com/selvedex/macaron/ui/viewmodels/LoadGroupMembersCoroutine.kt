/*
 * Fetches a group chat's member list for GroupChatPreviewViewModel and writes the result into its
 * _uiState. The API response is mapped to GroupMember values, which are stored on success. A
 * failed response or any exception stores an error message instead, and every path clears
 * isLoading.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log

import com.selvedex.macaron.im.model.MemberRole
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberListRequest

import chat.message.GroupMember

/**
  * 加载群组成员列表
 */
suspend fun loadGroupMembersCoroutine(
    groupChatId: String,
    viewModel: GroupChatPreviewViewModel
) {
    val TAG = viewModel.TAG
    val _uiState = viewModel._uiState
    try {
        // Requests a single page with an empty cursor and at most 100 members; no later page is
        // requested.
        val request = GetGroupChatMemberListRequest(
            groupChatId = groupChatId,
            cursor = "",
            pageSize = 100
        )
        val response = viewModel.groupChatApi.GetGroupChatMemberList(request)
        if (response.success) {
            val reply = response.data
            // Null data yields an empty list. Empty strings become null, except an empty nickname,
            // which becomes "Unknown". Every member is assigned MemberRole.MEMBER.
            val members = (reply?.groupChatMemberList ?: emptyList()).map { protoMember ->
                GroupMember(
                    id = protoMember.groupChatMemberId,
                    userId = protoMember.userId.takeIf { it.isNotEmpty() },
                    name = protoMember.nickname.takeIf { it.isNotEmpty() } ?: "Unknown",
                    avatarURL = protoMember.avatar.takeIf { it.isNotEmpty() },
                    macaronColor = protoMember.macaronColor.takeIf { it.isNotEmpty() },
                    role = MemberRole.MEMBER
                )
            }
            _uiState.value = _uiState.value.copy(members = members, isLoading = false)
            Log.d(TAG, "✅ 加载群组成员列表成功: ${_uiState.value.groupInfo?.title}, 成员数: ${members.size}")
        } else {
            // The server's message takes priority; only a null message falls back to the localized
            // loading-failed text.
            val errorMsg = response.message ?: StringManager.getString(StringKey.GroupChatPageLoadingFailed)
            _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = errorMsg)
            Log.e(TAG, "❌ 加载成员列表失败: $errorMsg")
        }
    } catch (e: Exception) {
        // An exception produces an inline, non-localized message with e.message appended.
        _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = "加载成员列表失败: ${e.message}")
        Log.e(TAG, "❌ 加载成员列表异常: ${e.message}")
    }
}
