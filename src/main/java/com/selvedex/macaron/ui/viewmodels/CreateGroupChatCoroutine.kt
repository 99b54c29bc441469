/*
 * Creates a group chat on the server, then fetches its details into a GroupInfo, saves that
 * through the view model's repository, and preloads its members and first messages at the same
 * time before handing the GroupInfo to onSuccess. While this runs, the view model's UI state
 * carries isCreatingGroup = true. Every exit path resets the flag: success, ordinary failure and
 * cancellation. Ordinary failures, including an empty id, missing details or a failed preload
 * await, reach onError with a message. Cancellation is rethrown instead.
 */
package com.selvedex.macaron.ui.viewmodels

import android.app.Application
import chat.message.GroupInfo
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.CreateGroupChatRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.conversation.GroupChatRepository
import app.conversation.GroupMemberRepository

// Helper function for createGroupChat coroutine block
internal suspend fun createGroupChatCoroutine(
    viewModel: ChatListViewModel,
    scope: CoroutineScope,
    onSuccess: (GroupInfo) -> Unit,
    onError: (String) -> Unit
) {
    val application = viewModel.getApplication<Application>()
    val _uiState = viewModel.mutableUiState
    // Set before any network call so the UI reflects the pending creation; the branches below each
    // clear it again.
    _uiState.value = _uiState.value.copy(isCreatingGroup = true)

    try {
        println("🔄 ChatListViewModel: 开始创建群聊...")

        val groupApi = GroupChat(NetworkManager.shared)
        val response = groupApi.CreateGroupChat(CreateGroupChatRequest())

        // A null data object, a null id and an empty id all fail this check and lead to the throw
        // in the else branch, so each ends in onError.
        if (response.data?.groupChatId?.isNotEmpty() == true) {
            val groupId = response.data!!.groupChatId
            println("✅ ChatListViewModel: 群聊创建成功 - groupChatId: $groupId")

            println("🔄 ChatListViewModel: 获取群聊详情...")
            // From the create response only the id is used; every GroupInfo field comes from this
            // second request.
            val groupInfoResponse = groupApi.GetGroupChat(GetGroupChatRequest(groupChatId = groupId))

            if (groupInfoResponse.data != null) {
                // The constructor arguments are positional, so their order must match GroupInfo's
                // parameter order.
                val groupInfo = GroupInfo(
                    groupInfoResponse.data!!.imGroupId,
                    groupInfoResponse.data!!.groupChatId,
                    groupInfoResponse.data!!.groupName,
                    groupInfoResponse.data!!.groupChatMemberCount,
                    groupInfoResponse.data!!.groupAvatar,
                    groupInfoResponse.data!!.description,
                    groupInfoResponse.data!!.accessCode,
                    groupInfoResponse.data!!.groupChatCreatorUserId,
                    groupInfoResponse.data!!.isOfficial,
                    groupInfoResponse.data!!.enableMentionMacaron
                )
                println("✅ ChatListViewModel: 群聊详情获取成功")

                // 保存到数据库
                viewModel.repository.saveIncomingMessage(groupInfo, viewModel.userId)
                println("✅ ChatListViewModel: 群聊信息已保存到数据库")

                // ✅ 并发预加载成员和消息
                println("🔄 ChatListViewModel: 并发预加载成员和消息...")
                val groupMemberRepository = GroupMemberRepository.getInstance(application)
                val chatMessageRepository = GroupChatRepository.getInstance(application)

                // 使用 async 并发执行
                val memberDeferred = scope.async {
                    groupMemberRepository.syncLocalGroupMembers(
                        groupInfo = groupInfo,
                        groupChatId = groupId
                    )
                }

                val messagesDeferred = scope.async {
                    chatMessageRepository.fetchInitialMessages(
                        imGroupId = groupInfo.imGroupId,
                        groupChatId = groupId
                    )
                }

                // ✅ 等待两个操作都完成
                val memberResult = memberDeferred.await()
                val messagesResult = messagesDeferred.await()

                // A false member result is only logged, and the group still counts as created.
                if (memberResult) {
                    println("✅ ChatListViewModel: 成员列表预加载成功")
                } else {
                    println("⚠️ ChatListViewModel: 成员列表预加载失败")
                }
                // The message result is only logged and never decides success.
                println("✅ ChatListViewModel: 消息列表预加载结果: $messagesResult")

                println("🎉 ChatListViewModel: 创建群聊完成，准备跳转")

                // The flag is cleared before onSuccess runs, so the state is settled by the time
                // the callback acts on the new group.
                _uiState.value = _uiState.value.copy(isCreatingGroup = false)

                // 调用成功回调
                onSuccess(groupInfo)
            } else {
                throw Exception("Failed to get group info")
            }
        } else {
            throw Exception("Failed to create group chat: groupChatId is empty")
        }
    } catch (e: CancellationException) {
        // This branch resets the flag too because rethrowing skips the generic handler.
        _uiState.value = _uiState.value.copy(isCreatingGroup = false)
        throw e
    } catch (e: Exception) {
        // Cancellation is handled above and rethrown, so it is not reported through onError.
        println("❌ ChatListViewModel: 创建群聊失败: ${e.message}")

        _uiState.value = _uiState.value.copy(isCreatingGroup = false)

        // An exception without a message is reported as "Unknown error".
        onError(e.message ?: "Unknown error")
    }
}
