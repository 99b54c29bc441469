/*
 * Looks up a group chat by access code over the network and hands the result to callbacks, keeping
 * isJoiningGroup set in the UI state while the request runs. A successful reply becomes a
 * GroupInfo that stores the code the caller passed in, and is sent to onJoined together with the
 * reply's isJoined flag. Other failures clear the flag and report a message to onError.
 */
package com.selvedex.macaron.ui.viewmodels

import chat.message.GroupInfo
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import kotlinx.coroutines.CancellationException

/**
 * 通过接入口令加入群组
 */
suspend fun ChatListViewModel.joinGroupByAccessCode(
    accessCode: String,
    onJoined: (GroupInfo, Boolean) -> Unit,
    onError: (String) -> Unit
) {
    // Set before the request; every exit path below clears it again.
    mutableUiState.value = mutableUiState.value.copy(isJoiningGroup = true)

    try {
        val request = com.selvedex.macaron.shared.network.models.GetGroupChatByAccessCodeRequest(
            accessCode = accessCode
        )
        val response = GroupChat(NetworkManager.shared).GetGroupChatByAccessCode(request)

        response.data?.let { reply ->
            val groupInfo = GroupInfo(
                imGroupId = reply.imGroupId,
                groupChatId = reply.groupChatId,
                title = reply.groupName,
                avatarUrl = reply.groupAvatar,
                description = reply.description,
                accessCode = accessCode,
                memberCount = reply.groupChatMemberCount,
                creatorUserId = null,
                isOfficial = false,
                enableMentionMacaron = false
            )
            mutableUiState.value = mutableUiState.value.copy(isJoiningGroup = false)
            onJoined(groupInfo, reply.isJoined)
        } ?: run {
            // A reply with no data is treated as a failure, so onError receives this message.
            throw Exception("Failed to get group info")
        }
    } catch (e: CancellationException) {
        mutableUiState.value = mutableUiState.value.copy(isJoiningGroup = false)
        throw e
    } catch (e: Exception) {
        println("❌ Join group failed: ${e.message}")
        mutableUiState.value = mutableUiState.value.copy(isJoiningGroup = false)
        onError(e.message ?: "Unknown error")
    }
}
