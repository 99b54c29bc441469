/*
 * Loads a conversation's messages in a coroutine: mode 0 fetches the first 50 group messages with
 * no cursor, and any other mode fetches the latest messages.
 */
package app.conversation

import kotlinx.coroutines.CoroutineScope

class ConversationLoadAction(
    val service: GroupChatRepository,
    val conversationId: String,
    val mode: Int
) : suspend (CoroutineScope) -> Any? {
        override suspend fun invoke(scope: CoroutineScope): Any? =
            if (mode == 0) {
                service.fetchGroupMessages(conversationId, null, 50)
            } else {
                service.fetchLatestMessages(conversationId)
            }
    }
