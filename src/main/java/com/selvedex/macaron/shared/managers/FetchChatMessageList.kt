/*
 * Loads a chat's first page of up to 20 messages, sorts them oldest first, replaces the manager's
 * message list and announces a full reload. It also records whether older pages may exist and the
 * paging cursor. On success or failure an UNINITIALIZED agent becomes IDLE, other statuses are
 * left alone, and errors are only logged.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.ChatMessageChangeEvent
import com.selvedex.macaron.shared.network.models.GetChatMessageListReply
import com.selvedex.macaron.shared.network.models.GetChatMessageListReq

/**
 * 从服务端获取聊天消息列表
 */
private suspend fun fetchChatMessageList(chatId: String, manager: AgentChatManager) {
    try {
        val request = GetChatMessageListReq(
            chatId = chatId,
            cursor = "",
            limit = 20
        )

        // 调用API
        val response = manager.chatService.GetChatMessageList(request)

        // 检查响应是否成功
        if (response.success && response.data != null) {
            val replyData = response.data as GetChatMessageListReply

            val messages = manager.convertToSimpleChatMessages(replyData.chatMessageList ?: emptyList())
            val sortedMessages = messages.sortedWith(ChatMessageTimestampComparator())

            // 更新消息列表和状态
            manager._chatMessages.value = sortedMessages
            manager.sendMessageChangeEvent(ChatMessageChangeEvent.FullReload(sortedMessages))
            // A full page suggests more history: 20 messages gives true, 19 gives false.
            manager._hasMoreMessages.value = sortedMessages.size >= 20
            if (sortedMessages.isNotEmpty()) {
                // After the ascending sort the first message is the oldest; an empty result keeps
                // the previous cursor.
                manager.oldestMessageCursor = sortedMessages.first().id
            }

            // 标记智能体为空闲状态（UNINITIALIZED -> IDLE）
            if (manager._agentStatus.value == AgentStatus.UNINITIALIZED) {
                manager._agentStatus.value = AgentStatus.IDLE
            }

            println("Successfully synced ${sortedMessages.size} messages, hasMore: ${manager._hasMoreMessages.value}")
        } else {
            // Routes a failed reply into the catch below, like any other exception.
            throw Exception("Failed to get chat messages: ${response.message}")
        }
    } catch (e: Exception) {
        // 同步失败时也要标记智能体为空闲状态（即使没有历史消息）
        if (manager._agentStatus.value == AgentStatus.UNINITIALIZED) {
            manager._agentStatus.value = AgentStatus.IDLE
        }

        println("Failed to sync chat messages: ${e.message}")
    }
}
