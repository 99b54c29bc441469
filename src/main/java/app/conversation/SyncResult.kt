package app.conversation

import chat.message.GroupChatMessage

/**
 * What GroupChatRepository hands back when it loads a group's messages: the messages, none, or
 * the failure.
 */
sealed class SyncResult {
    data class Success(val messages: List<GroupChatMessage>) : SyncResult()

    object Empty : SyncResult()

    data class Error(val error: Exception) : SyncResult()
}
