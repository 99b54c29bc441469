/*
 * Bundles many unrelated suspend tasks into one callable object, and the integer given at
 * construction picks the branch that invoke runs. Each constructor fills up to three slots, d, e
 * and c, and the chosen branch casts them to the types it needs. The receiver passed to invoke is
 * used by some branches as a coroutine scope, a pointer scope, a produce scope or a pair, and
 * ignored by others. Branches cover project loading and polling, conversation, message and group
 * lookups, snapshot observation and channel follow-up. Branches 7, 8, 14, 17 and 20 return their
 * call's result, and the rest return Unit.
 */
package androidx.compose.material3.internal

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.util.Log
import androidx.compose.ui.input.pointer.G_2
import com.selvedex.macaron.im.database.LocalDatabase_Impl
import com.selvedex.macaron.shared.network.models.CancelProjectReply
import com.selvedex.macaron.shared.network.models.CancelProjectReq
import com.selvedex.macaron.shared.network.models.GetProjectReply
import com.selvedex.macaron.shared.network.models.GetProjectReq
import com.selvedex.macaron.ui.components.chat.ChatTapHandler
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.ChatMessageViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectFetchTask
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel
import com.selvedex.macaron.ui.viewmodels.cancelProjectCoroutine
import com.selvedex.macaron.ui.viewmodels.WebBrowserViewModel
import dao.ChatListQueryCallable
import dispatch.MainTask
import dispatch.MainTaskHost
import app.im.entity.ChatListEntity
import gesture.PointerGestures
import io.ktor.utils.io.t
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import loader.UriLoadTask
import chat.message.GroupInfo
import node.ValueSource
import observe.SnapshotCollector
import observe.SnapshotReader
import observer.ReadObserver
import persistence.DatabaseCalls
import push.ProjectPushTask
import app.core.PushNotificationManager
import query.SqlQuery
import reader.ChannelReader
import app.conversation.ConversationRepository
import app.conversation.GroupInfoRepository
import app.conversation.GroupMemberRepository
import repository.MessageRepository
import repository.MessageTask
import request.TaskRequest
import runtime.ProduceScope
import runtime.SnapshotFlows
import runtime.ValueState
import stream.ChannelOwner
import support.ObserverHolder
import support.ObservingValueNode
import support.SnapshotSource
import widget.TapTarget

/**
 * No branch checks types before casting, so pairing a constructor with a branch that reads an
 * unset slot makes the cast throw at the point of use.
 */
class k_2 : suspend (Any?) -> Any? {
    // Selects which of the bundled tasks invoke runs.
    @JvmField
    val a_5: Int

    /**
     * Every constructor sets d, and every branch reads it except 2's reader and 12's projectIds,
     * which also come from d.
     */
    @JvmField
    val d: Any?

    @JvmField
    var e: Any? = null

    /**
     * Only the four-argument constructor sets c; branches 3, 5 to 10, 17, 18, 20 to 22 and the
     * fallback branch read it.
     */
    @JvmField
    var c: Any? = null

    /**
     * Leaves e and c null, so it only suits branches such as 11 and 16 that read d alone.
     */
    constructor(d: Any?, a_5: Int) {
        this.a_5 = a_5
        this.d = d
    }

    /**
     * Leaves c null; suits branches that read only e and d, such as 0, 1, 2, 4, 12 to 15 and 19.
     */
    constructor(e: Any?, d: Any?, a_5: Int) {
        this.a_5 = a_5
        this.e = e
        this.d = d
    }

    constructor(c: Any?, e: Any?, d: Any?, a_5: Int) {
        this.a_5 = a_5
        this.c = c
        this.e = e
        this.d = d
    }

    /**
     * Dispatches on a_5, and any value outside 0 to 22, negatives included, falls through to the
     * final group-member branch.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (a_5) {
            0 -> {
                // Calls the stored block with the n field of the p_2 in d and the receiver, and
                // discards its result.
                val block = e as suspend (n, w_2<*>) -> Any?
                block((d as p_2<*>).n, receiver as w_2<*>)
                Unit
            }

            1 -> {
                // The receiver must be a Pair whose first element is a w_2; the second element is
                // passed on uncast.
                val pair = receiver as Pair<*, *>
                val first = pair.first as w_2<*>
                val block = e as suspend (n, w_2<*>, Any?) -> Any?
                block((d as p_2<*>).n, first, pair.second)
                Unit
            }

            2 -> {
                val owner = e as ChannelOwner
                val reader = d as ChannelReader
                // A failure in the reader's block is swallowed so the channel step below still
                // runs; i() is called only when n() is false, and its failure is swallowed too.
                runCatching { (reader.block as suspend (ChannelOwner) -> Any?)(owner) }
                val channel = owner.channel() as t
                if (!channel.n()) {
                    runCatching { channel.i() }
                }
                Unit
            }

            3 -> {
                // Suspends until the load task finishes on the IO dispatcher.
                withContext(Dispatchers.IO, UriLoadTask(c as Context, e as Uri, d as ValueState, null, 12))
                Unit
            }

            4 -> {
                val scope = receiver as G_2
                val handler = ChatTapHandler(2, e as TapTarget, d as ValueState)
                PointerGestures.detect(scope, null, handler, 7)
                Unit
            }

            5 -> {
                val manager = (c as AgentChatViewModel).agentChatManager
                manager.retrySourceImageMessage(e as String, d as String)
                Unit
            }

            6 -> {
                val manager = (c as AgentChatViewModel).agentChatManager
                manager.startSendImageMessage(e as String, d as ArrayList<*>)
                Unit
            }

            7 -> {
                // Unlike most branches, this returns the repository's result rather than Unit.
                val repository = c as GroupMemberRepository
                repository.fetchMembers((e as GroupInfo).groupId, d as String)
            }

            8 -> {
                val repository = c as MessageRepository
                // Requests the group's messages with a fixed count of 50 and returns the result.
                repository.fetchMessages((e as GroupInfo).groupId, d as String, 50)
            }

            9 -> {
                val repository = (c as ChatMessageViewModel).messageRepository
                withContext(Dispatchers.IO, MessageTask(repository, e as String, d as String, null, 1))
                Unit
            }

            10 -> {
                cancelProjectCoroutine(c as String, e as String, d as ProjectListViewModel)
                Unit
            }

            11 -> {
                val vm = d as ProjectListViewModel

                try {
                    // Both results are awaited only after both coroutineScope calls return, then
                    // merged into one list before it is applied.
                    val firstDeferred = coroutineScope(ProjectFetchTask(vm, null, 1))
                    val secondDeferred = coroutineScope(ProjectFetchTask(vm, null, 0))
                    val firstList = firstDeferred.await()
                    val secondList = secondDeferred.await()
                    vm.applyProjectList(vm.mergeProjects(firstList, secondList))
                    // Set only after a successful apply, so any exception from either fetch goes
                    // to handleError and leaves this flag untouched.
                    vm.hasLoadedProjects = true
                } catch (e: Exception) {
                    vm.handleError(e, false)
                } finally {
                    // Runs on success and failure alike, so the refresh indicator is always
                    // cleared.
                    vm.isRefreshing = false
                }

                Unit
            }

            12 -> {
                val projectIds = d as Set<*>
                val vm = e as ProjectListViewModel
                val scope = receiver as CoroutineScope

                // Polls once at once, then every pollIntervalMs while both the scope is active and
                // isPolling is true; pollSpecificProjects chooses between polling only projectIds
                // and polling all.
                if (vm.pollSpecificProjects) {
                    vm.pollProjects(projectIds)
                } else {
                    vm.pollAllProjects()
                }
                while (scope.isActive && vm.isPolling.value) {
                    delay(vm.pollIntervalMs)
                    // Rechecks after the delay: with a 5000 ms interval, turning isPolling off at
                    // 2 s skips the poll due at 5 s and the loop ends.
                    if (scope.isActive && vm.isPolling.value) {
                        if (vm.pollSpecificProjects) {
                            vm.pollProjects(projectIds)
                        } else {
                            vm.pollAllProjects()
                        }
                    }
                }
                Log.d("ProjectListVM", "⏹️ 輪詢任務結束")

                Unit
            }

            13 -> {
                val projectId = e as String
                val vm = d as WebBrowserViewModel

                try {
                    val request = GetProjectReq(projectId)
                    val response = vm.projectClient().GetProject(request)
                    // A null data field means no project came back, and the response message, or
                    // the fixed fallback, is shown instead.
                    val data = response.data as GetProjectReply?

                    if (data != null) {
                        Log.d("WebBrowserViewModel", "Project loaded successfully: $projectId")
                        vm.applyProject(data)

                        // A missing manager throws inside the try, so after the project was
                        // already applied the error is logged and shown like any other failure.
                        val pushNotificationManager = PushNotificationManager.instance
                            ?: throw IllegalStateException("PushNotificationManager not initialized. Call initialize(context) first.")

                        // Launched in the manager's own scope, so this branch returns without
                        // waiting for the push task.
                        pushNotificationManager.scope.launch(block = ProjectPushTask(projectId, pushNotificationManager, null))
                    } else {
                        Log.w("WebBrowserViewModel", "No project data received: ${response.message}")
                        vm.showError(response.message ?: "Failed to load project")
                    }
                } catch (e: Exception) {
                    Log.e("WebBrowserViewModel", "Failed to load project: ${e.message}", e)
                    vm.showError(e.message ?: "Unknown error occurred")
                }

                Unit
            }

            14 -> {
                val request = e as TaskRequest
                // Dispatchers.Main.immediate runs the task without redispatch when already on the
                // main thread; the awaited result is returned.
                val deferred = (receiver as CoroutineScope).async(
                    Dispatchers.Main.immediate,
                    block = MainTask(d as MainTaskHost, request, null, 1),
                )
                deferred.await()
            }

            15 -> {
                val source = e as SnapshotSource
                val scope = receiver as ProduceScope
                val flow = SnapshotFlows.observe(SnapshotReader(source, 0))
                // collect suspends while the flow emits, passing each value to the collector with
                // the produce scope, the source and the state in d.
                flow.collect(SnapshotCollector(scope, source, d as ValueState))
                Unit
            }

            16 -> {
                val source = d as ValueSource
                // d must be both a ValueSource and an ObservingValueNode for both casts to
                // succeed.
                val node = source as ObservingValueNode
                (ObserverHolder.observer.value as ReadObserver).observeReads(node, ObserverHolder.onChanged, node.readBlock)
                // Under the node's mutex the value is stored and any waiting continuation is
                // resumed, then cleared so it is not resumed a second time.
                node.mutex.withLock {
                    node.lastValue = source.currentValue()
                    node.waiter?.resumeWith(Result.success(source.currentValue()))
                    node.waiter = null
                }
                Unit
            }

            17 -> {
                val r = c as ConversationRepository
                val imGroupId = e as String

                try {
                    val database = r.database
                    val userId = d as String
                    val dao = database.chatListDao()
                    // Two placeholders, bound below by 1-based index: the group id first, then the
                    // user id.
                    val query = SqlQuery.acquire(
                        2,
                        "SELECT * FROM chat_list_table WHERE im_group_id = ? AND user_id = ? LIMIT 1",
                    )
                    query.bindString(1, imGroupId)
                    query.bindString(2, userId)
                    val signal = CancellationSignal()
                    // LIMIT 1 yields at most one row; no row gives a null entity and so a null
                    // result.
                    val entity = DatabaseCalls.execute(
                        dao.db as LocalDatabase_Impl,
                        signal,
                        ChatListQueryCallable(dao, query, 0),
                    ) as ChatListEntity?
                    if (entity != null) ConversationRepository.toConversation(entity) else null
                } catch (e: Exception) {
                    // Any failure is printed and becomes a null result, the same as a missing row.
                    println("❌ ConversationRepository: 查询会话失败 imGroupId=$imGroupId, error=${e.message}")
                    null
                }
            }

            18 -> {
                val conversations = c as ConversationRepository
                val groupList = e as List<*>
                val userCurrentGroupsIds = d as String
                conversations.saveConversations(groupList, userCurrentGroupsIds)
                Unit
            }

            19 -> {
                val userId = d as String
                val repository = e as ConversationRepository

                try {
                    // A failure in loading or applying is printed, and the branch still returns
                    // Unit.
                    val conversations = repository.loadConversations(userId)
                    repository.applyConversations(userId, conversations)
                    println("ConversationRepository: 手动刷新会话，总数=${conversations.size}")
                } catch (e: Exception) {
                    println("⚠️ ConversationRepository: 手动刷新会话失败 - ${e.message}")
                }

                Unit
            }

            20 -> {
                val r = c as MessageRepository
                val groupId = e as String
                // A null lastSeqId syncs from 0, so a group with no stored sequence starts at 0L;
                // the sync result is returned.
                val lastSeqId = d as Long?
                r.syncMessages(groupId, lastSeqId ?: 0L)
            }

            21 -> {
                val repo = c as GroupInfoRepository
                val chatId = e as String
                // A null result is still written to the flow below, replacing any earlier value
                // with null.
                val groupInfo = repo.loadLocalGroupInfo(chatId)

                if (groupInfo != null) {
                    println("✅ GroupInfoRepository: 加载本地群组信息 - ${groupInfo.name}")
                } else {
                    println("⚠️ GroupInfoRepository: 本地没有群组信息，等待服务器同步")
                }
                (d as MutableStateFlow<GroupInfo?>).value = groupInfo
                Unit
            }

            22 -> {
                val repo = c as GroupInfoRepository
                repo.syncGroupInfo(e as String, d as String)
                Unit
            }

            else -> {
                // Reads local members for the group id in e, prints their count and publishes the
                // list through the flow in d.
                val r = c as GroupMemberRepository
                val groupId = e as String
                val localMembers = r.memberDao.getMembers(groupId)
                println("✅ GroupMemberRepository: 加载本地成员，数量=${localMembers.size}")
                (d as MutableStateFlow<Any?>).value = localMembers
                Unit
            }
        }
    }
}
