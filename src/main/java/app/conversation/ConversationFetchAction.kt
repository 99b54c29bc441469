/*
 * Chooses by mode between fetching 50 group messages from the cursor and syncing from the server
 * from that cursor.
 */
package app.conversation

import kotlinx.coroutines.CoroutineScope

class ConversationFetchAction(
    val service: GroupChatRepository,
    val conversationId: String,
    val cursor: String?,
    val mode: Int
) : suspend (CoroutineScope) -> Any? {
        override suspend fun invoke(scope: CoroutineScope): Any? =
            if (mode == 0) {
                service.fetchGroupMessages(conversationId, cursor, 50)
            } else {
                service.syncFromServer(conversationId, cursor, 0L)
                // The sync branch yields Unit and discards whatever syncFromServer returns.
                Unit
            }
    }
