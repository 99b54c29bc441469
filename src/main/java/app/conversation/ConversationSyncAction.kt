/*
 * Runs one of five conversation jobs for conversationId, chosen by caseIndex. Cases 0 and 1 read
 * session data, case 2 publishes local items, case 3 queries the IM SDK, and any other index runs
 * a delayed remote sync whose failures are only logged.
 */
package app.conversation

import app.database.ChunkReader
import app.database.tasks.DatabaseTask
import app.database.tasks.DependencyHolder
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

class ConversationSyncAction(
    val repository: ConversationRepository,
    val conversationId: String,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (caseIndex) {
        0 -> {
            val dao = repository.database.getSessionDao()
            // Runs a kind-2 DatabaseTask through ChunkReader against the session DAO's own
            // database.
            ChunkReader.execute(dao.getDatabase(), DatabaseTask(2, dao, conversationId))
        }
        1 -> repository.database.getSessionDao().getLastReadMessageId(conversationId)
        2 -> {
            val items = repository.getConversationItems(conversationId)
            println("ConversationRepository: 加载本地会话，总数=${items.size} (含 Macaron)")
            repository.emitConversations(conversationId, items)
            Unit
        }
        3 -> suspendCancellableCoroutine { cont: CancellableContinuation<List<V2TIMConversation>> ->
            val convManager = V2TIMManager.getConversationManager()
            // Suspends until the DependencyHolder callback resumes cont; the request starts from 0
            // and asks for at most 100 conversations.
            convManager.getConversationList(0L, 100, DependencyHolder(cont, conversationId))
        }
        else -> {
            try {
                // If the job is cancelled during this wait, the CancellationException branch logs
                // it and the sync never starts.
                delay(800L)
                println("ConversationRepository: 防抖触发，开始远程同步")
                repository.syncAllConversations(conversationId)
            } catch (e: CancellationException) {
                println("⏳ ConversationRepository: 防抖任务已取消")
            } catch (e: Exception) {
                println("⚠️ ConversationRepository: 防抖任务失败 - ${e.message}")
            }
            Unit
        }
    }
}
