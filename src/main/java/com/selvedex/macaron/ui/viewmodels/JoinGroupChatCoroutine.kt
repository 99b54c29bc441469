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
    // The same api and store references are used for every step below.
    val api = groupChatApi
    val store = groupChatStore
    try {
        Log.d(tag, "🔄 开始加入群聊...")

        // 1. 调用加入群聊API
        val joinResponse = api.JoinGroupChat(
            JoinGroupChatRequest(groupChatId = groupChatId)
        )

        // A failed join stops here, before any fetch or save; the catch turns the message into
        // errorMessage.
        if (!joinResponse.success) {
            throw Exception(joinResponse.message ?: StringManager.getString(StringKey.GroupChatPageLoadingFailed))
        }

        Log.d(tag, "✅ 成功加入群组")

        // 2. 获取最新的群聊详情
        Log.d(tag, "🔄 获取最新群聊详情...")

        val groupResponse = api.GetGroupChat(
            GetGroupChatRequest(groupChatId = groupChatId)
        )

        if (groupResponse.success && groupResponse.data != null) {
            val groupReply: GetGroupChatReply = groupResponse.data!!
            val groupInfo = GroupInfo(
                imGroupId = groupReply.imGroupId,
                groupChatId = groupReply.groupChatId,
                groupName = groupReply.groupName,
                groupAvatar = groupReply.groupAvatar,
                groupDescription = groupReply.description,
                myGroupAnswer = groupReply.accessCode,
                groupChatMemberCount = groupReply.groupChatMemberCount,
                groupChatCreatorUserId = groupReply.groupChatCreatorUserId,
                isOfficial = groupReply.isOfficial,
                mentionMacaron = groupReply.enableMentionMacaron
            )
            
            // 更新 UI state
            mutableUiState.value = mutableUiState.value.copy(groupInfo = groupInfo)
        } else {
            // 如果获取详情失败，继续使用现有信息
            Log.w(tag, "⚠️ 获取最新详情失败，使用现有信息")
        }

        // 3. 保存到本地数据库
        val currentUserId = AuthManager.shared.currentUserId
        // With no current user id, saving and preloading are skipped, but the join still finishes
        // successfully.
        if (!currentUserId.isNullOrEmpty()) {
            // groupInfo comes from the fetch above or from earlier state; if both are missing, !!
            // throws and the catch reports failure.
            val cachedGroupInfo = mutableUiState.value.groupInfo!!
            store.saveIncomingMessage(cachedGroupInfo, currentUserId)
            Log.d(tag, "✅ 群聊信息已保存到数据库")

            // 4. 加入成功后预加载聊天室数据
            val imGroupId = cachedGroupInfo.imGroupId

            // coroutineScope returns only after both loads finish; a failure in either cancels the
            // other and is rethrown to the catch.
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

            Log.d(tag, "✅ 预加载数据完成")
        }

        // 5. 更新状态为加入成功
        mutableUiState.value = mutableUiState.value.copy(
            isJoining = false
        )

        Log.d(tag, "🎉 加入群聊完成，准备跳转")

    } catch (e: Exception) {
        // Clears isJoining on every failure, including preload errors after the server join
        // succeeded.
        mutableUiState.value = mutableUiState.value.copy(
            isJoining = false,
            errorMessage = "加入群组失败: ${e.message}"
        )
        android.util.Log.e(tag, "❌ 加入群组异常: ${e.message}")
    }
}
