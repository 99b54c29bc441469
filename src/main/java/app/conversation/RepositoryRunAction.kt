/*
 * Runs a repository fetch in a coroutine: the group chat list when mode is 0, otherwise the latest
 * Macaron message.
 */
package app.conversation

import kotlinx.coroutines.CoroutineScope

class RepositoryRunAction(
    val repository: ConversationRepository,
    val mode: Int
) : suspend (CoroutineScope) -> Any? {
        override suspend fun invoke(scope: CoroutineScope): Any? =
            if (mode == 0) repository.fetchGroupChatList() else repository.fetchLatestMacaronMessage()
    }
