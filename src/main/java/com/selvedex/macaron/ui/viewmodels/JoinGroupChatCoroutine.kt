/*
 * Joins a group chat through the view model's API, then refreshes and caches its details. A failed
 * join reply becomes an exception. A successful detail fetch replaces groupInfo in the UI state.
 * For a signed-in user, that groupInfo is saved to the store, and group stats and members load in
 * parallel. The call ends with joinSuccess set, or with errorMessage set if any step throws.
 * Either way isJoining is cleared.
 */
package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import chat.message.GroupInfo
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.network.models.GetGroupChatReply
import com.selvedex.macaron.shared.network.models.GetGroupChatRequest
import com.selvedex.macaron.shared.network.models.JoinGroupChatRequest
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 执行加入群聊的核心逻辑
 */
internal suspend fun GroupChatPreviewViewModel.joinGroupChatCoroutine(
    groupChatId: String
) {
    val api = groupChatApi
    val store = groupChatStore
    try {
        Log.d(TAG, "🔄 开始加入群聊...")

        // 1. 调用加入群聊API
        val joinResponse = api.JoinGroupChat(
            JoinGroupChatRequest(groupChatId = groupChatId)
        )

        if (!joinResponse.success) {
            // The loading-failed string is used only when the reply has no message. Throwing here
            // skips the detail fetch and the save and goes straight to the catch block.
            throw Exception(joinResponse.message ?: StringManager.getString(StringKey.GroupChatPageLoadingFailed))
        }

        Log.d(TAG, "✅ 成功加入群组")

        // 2. 获取最新的群聊详情
        Log.d(TAG, "🔄 获取最新群聊详情...")

        val groupResponse = api.GetGroupChat(
            GetGroupChatRequest(groupChatId = groupChatId)
        )

        if (groupResponse.success && groupResponse.data != null) {
            val groupReply: GetGroupChatReply = groupResponse.data!!
            val groupInfo = GroupInfo(
                imGroupId = groupReply.imGroupId,
                groupChatId = groupReply.groupChatId,
                title = groupReply.groupName,
                avatarUrl = groupReply.groupAvatar,
                description = groupReply.description,
                accessCode = groupReply.accessCode,
                memberCount = groupReply.groupChatMemberCount,
                creatorUserId = groupReply.groupChatCreatorUserId,
                isOfficial = groupReply.isOfficial,
                enableMentionMacaron = groupReply.enableMentionMacaron
            )
            
            // 更新 UI state
            _uiState.value = _uiState.value.copy(groupInfo = groupInfo)
        } else {
            // 如果获取详情失败，继续使用现有信息
            Log.w(TAG, "⚠️ 获取最新详情失败，使用现有信息")
        }

        // 3. 保存到本地数据库
        val currentUserId = AuthManager.shared.currentUserId
        if (!currentUserId.isNullOrEmpty()) {
            // The !! relies on groupInfo being set by the refresh above or by earlier state. A
            // null value throws, and the catch block then reports a join failure even though the
            // join call succeeded.
            val cachedGroupInfo = _uiState.value.groupInfo!!
            store.saveIncomingMessage(cachedGroupInfo, currentUserId)
            Log.d(TAG, "✅ 群聊信息已保存到数据库")

            // 4. 加入成功后预加载聊天室数据
            val imGroupId = cachedGroupInfo.imGroupId

            // coroutineScope returns only after both async children finish. A failure in either
            // cancels the other and reaches the catch block.
            coroutineScope {
                val groupStatsStoreJob = async {
                    getGroupStats(imGroupId, groupChatId)
                }

                val memberStoreJob = async {
                    getGroupMembers(imGroupId, groupChatId)
                }

                // 🔧 等待所有预加载完成
                groupStatsStoreJob.await()
                memberStoreJob.await()
            }

            Log.d(TAG, "✅ 预加载数据完成")
        }

        // 5. 更新状态为加入成功
        _uiState.value = _uiState.value.copy(
            isJoining = false,
            joinSuccess = true
        )

        Log.d(TAG, "🎉 加入群聊完成，准备跳转")

    } catch (e: Exception) {
        _uiState.value = _uiState.value.copy(
            isJoining = false,
            errorMessage = "加入群组失败: ${e.message}"
        )
        android.util.Log.e(TAG, "❌ 加入群组异常: ${e.message}")
    }
}
