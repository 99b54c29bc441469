/*
 * Keeps a per-user conversation list built from three sources and publishes it on one shared flow
 * per user. The three sources are the local session table, the server group-chat and
 * latest-message APIs, and the Tencent IM SDK conversation list. refreshConversation first emits
 * the stored list, then syncAllConversations fetches all three sources in parallel, merges them,
 * deletes groups the API no longer lists, saves the result and emits it newest first. SDK change
 * notifications go through smartSyncConversations, which patches only changed rows and hands over
 * to a full refresh when a group has no local row. The "macaron" conversation is special-cased
 * throughout: it is created on demand and stored pinned, and it takes its text from SDK text
 * elements while group rows take SDK custom-element data.
 */
package app.conversation

import android.content.Context
import app.im.entity.ChatListEntity
import chat.message.ChatConversationItem
import chat.message.GroupInfo
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.im.model.ConversationType
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Chat
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.GetGroupChatListReplyGroupChatData
import com.selvedex.macaron.shared.network.models.GetGroupChatListRequest
import com.selvedex.macaron.shared.network.models.GetLatestChatMessageRequest
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import org.json.JSONArray
import java.util.Date
import formatting.ConversationTextFormatter

/**
 * Macaron - Conversation Repository
 * 会话数据仓储层
 *
 * 功能：
 * 1. Room 数据库持久化
 * 2. API 获取群聊元数据
 * 3. IM SDK 获取实时消息状态
 * 4. 提供 Flow 响应式数据流
 */
class ConversationRepository(context: Context) {

    /**
     * Shared database handle; every read and write of ChatListEntity rows in this class goes
     * through its sessionDao.
     */
    private val database: LocalDatabase = LocalDatabase.getInstance(context)

    // 协程作用域（主线程）
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Handed to the GroupChat and Chat API wrappers by the companion fetch helpers through the
     * repository argument.
     */
    private val network: NetworkManager = NetworkManager.shared // 共享全局网络管理器

    /**
     * One flow per user id, created lazily by getOrCreateFlow and guarded by synchronizing on this
     * map.
     */
    private val flows = mutableMapOf<String, MutableSharedFlow<List<ChatConversationItem>>>()
    private val pendingSyncIds = mutableSetOf<String>()
    /**
     * The running refresh job per user id; refreshConversation cancels the stored job before
     * replacing it, so at most one refresh per user is tracked.
     */
    private val syncJobs = mutableMapOf<String, Job>()

    // 同步中 / 最近一次同步失败的信息（成功时清空）
    private val _isLoading = MutableStateFlow(false)
    /**
     * True while syncAllConversations runs; its finally block resets it on success, abort, error
     * and cancellation alike.
     */
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _errorMessage = MutableStateFlow<String?>(null)
    /**
     * Holds the exception message from the last failed sync; the early aborts on a null API or SDK
     * result leave it untouched.
     */
    val errorMessage: StateFlow<String?> = _errorMessage

    /**
     * Repeated calls with one user id return the same flow instance, so collectors and emitters
     * meet on it.
     */
    fun getOrCreateFlow(userId: String): MutableSharedFlow<List<ChatConversationItem>> {
        return synchronized(flows) {
            // replay = 1 gives a late collector the latest list at once; with 10 extra slots and
            // DROP_OLDEST, emit never suspends and a slow collector only misses older lists.
            flows.getOrPut(userId) {
                // 缓冲区满时丢弃最旧的数据
                MutableSharedFlow(replay = 1, extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            }
        }
    }

    /**
     * Because the flow drops its oldest value on overflow, this emit does not wait for collectors.
     */
    suspend fun emitConversations(userId: String, items: List<ChatConversationItem>) {
        val flow = getOrCreateFlow(userId)
        flow.emit(items)
    }

    /**
     * 处理 SDK 会话变化通知
     */
    fun handleConversationChanged(conversationList: List<V2TIMConversation>) {
        println("📨 ConversationRepository.handleConversationChangedFromSDK: 处理会话变更，数量=${conversationList.size}")

        // Without a signed-in user the notification is dropped; otherwise the change list is
        // compared against that user's stored rows.
        val currentUserId = AuthManager.shared.getCurrentUserId() ?: return

        // Runs on the Main-dispatched scope, so this method returns before any comparison happens.
        scope.launch {
            smartSyncConversations(conversationList, currentUserId)
        }
    }

    /**
     * 刷新会话列表（API + SDK 合并）
     */
    fun refreshConversation(userId: String) {
        // 防止同一用户短时间内并发刷新：取消旧任务再启动新任务
        synchronized(syncJobs) {
            // 取消旧任务
            syncJobs[userId]?.cancel()

            // 启动一个新的异步任务（协程）
            syncJobs[userId] = scope.launch {
                // Stored rows are emitted first so the UI has a list before the network fetches
                // finish; a cancel between the two steps leaves only that local emission.
                loadLocalConversations(userId)
                // A newer refresh for the same user cancels this job, and syncAllConversations
                // rethrows that cancellation.
                syncAllConversations(userId)
            }
        }
    }

    /**
     * 加载本地会话并通知（含 Macaron），同步完成前先显示本地数据
     */
    suspend fun loadLocalConversations(userId: String) {
        // This read also creates the default Macaron row when it is missing.
        val items = getConversationItems(userId)
        println("ConversationRepository: 加载本地会话，总数=${items.size} (含 Macaron)")
        emitConversations(userId, items)
    }

    // ============================================
    // 核心方法：以下是核心流程
    // ============================================

    /**
     * 同步会话列表（API + SDK）
     */
    suspend fun syncAllConversations(userId: String) {
        _isLoading.value = true
        try {
            // The three fetches run in parallel inside coroutineScope. If one throws, the others
            // are cancelled and the exception reaches the catch below. The two API fetches catch
            // their own errors and return null, so they never cancel their siblings.
            val (groupConversations, macaronLastMessage, conversationResult) = coroutineScope {
                // The fetch helpers live in the companion object, so the repository is passed in
                // explicitly for its network manager.
                val groupChatsDeferred = async { fetchGroupChatList(this@ConversationRepository) }
                val macaronMessageDeferred = async { fetchLatestMacaronMessage(this@ConversationRepository) }
                val sdkConversationsDeferred = async { fetchSdkConversations() }
                // The awaits only order the reads; all three fetches are already running
                // concurrently.
                Triple(groupChatsDeferred.await(), macaronMessageDeferred.await(), sdkConversationsDeferred.await())
            }

            // A failed API group list (null) stops the sync before deletion or saving. Going on
            // would make deleteRemovedGroupConversations treat every SDK group as left and delete
            // it. An empty list is a user in no group chat.
            if (groupConversations == null) {
                println("❌ ConversationRepository: API 获取群聊列表失败，同步中止")
                return
            }

            // Aborts only when the SDK's conversation list failed (null).
            if (conversationResult == null) {
                println("❌ ConversationRepository: SDK 获取会话列表失败，同步中止")
                return
            }

            // Only the group conversations are merged with the API list; the SDK's one-to-one
            // conversation goes to buildMacaronConversation.
            val conversations = conversationResult.groupConversations
            println("ConversationRepository: 从 API 获取 ${groupConversations.size} 个群聊")
            println("ConversationRepository: 从 API 获取 Macaron 消息: ${macaronLastMessage ?: "无"}")
            println("ConversationRepository: 从 SDK 获取 ${conversations.size} 个群聊会话")

            // API groups decide which rows exist: an SDK group missing from the API list gets no
            // item here.
            val groupChats = mergeWithSdkConversations(groupConversations, conversations, userId)
            val macaronChat = buildMacaronConversation(macaronLastMessage, conversationResult.macaronConversation)
            // Macaron is added first, but the final order is decided by the timestamp sort below.
            val allChats = mutableListOf<ChatConversationItem>().apply {
                add(macaronChat)
                addAll(groupChats)
            }

            // Deletion runs before the merged list is saved.
            deleteRemovedGroupConversations(groupConversations, conversations)
            saveConversationsLocally(allChats,userId)

            // Sorted newest first by timestamp; the pinned flag does not affect this order.
            val finalSorted = allChats.sortedByDescending { it.timestamp }
            emitConversations(userId, finalSorted)
            println("ConversationRepository: 同步并通知所有会话，总数=${finalSorted.size}")
            _errorMessage.value = null

        } catch (e: Exception) {
            // A cancellation, such as from refreshConversation replacing this job, is rethrown so
            // the coroutine ends as cancelled and is not reported in errorMessage.
            if (e is CancellationException) throw e
            println("❌ ConversationRepository: 同步会话列表失败 - ${e.message}")
            e.printStackTrace()
            _errorMessage.value = e.message
        } finally {
            _isLoading.value = false
        }
    }

    /**
     * 从 SDK 获取会话列表：群聊会话与 Macaron 单聊会话（最多 100 个）；失败时为 null
     */
    private suspend fun fetchSdkConversations(): SDKConversationsResult? {
        // Wraps the callback API in a suspending call; onError resumes with null rather than
        // throwing, so a failed SDK fetch never cancels the parallel API fetches.
        val conversations = suspendCancellableCoroutine<List<V2TIMConversation>?> { cont ->
            V2TIMManager.getConversationManager().getConversationList(0L, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(t: V2TIMConversationResult?) {
                    // A null result object counts as success with no conversations, unlike
                    // onError.
                    cont.resume(t?.conversationList ?: emptyList())
                }

                override fun onError(code: Int, desc: String?) {
                    println("❌ SDK: 获取会话列表失败 - code=$code, desc=$desc")
                    cont.resume(null)
                }
            })
        }
        // Groups are all conversations with a group id; Macaron is the first conversation with a
        // user id, so any other one-to-one conversation is ignored.
        return conversations?.let { SDKConversationsResult(it.filter { c -> c.groupID != null }, it.firstOrNull { c -> c.userID != null }) }
    }

    /**
     * 智能同步会话：只更新变化的会话，减少中间态
     * SDK 内部会话事件通知
     */
    suspend fun smartSyncConversations(
        sdkConversations: List<V2TIMConversation>,
        userId: String
    ) {
        // 智能更新：只更新变化的会话，减少中间态
        val currentChatEntity = getConversationEntities(userId).toMutableList()

        // hasChanges decides whether a patched list is emitted; needsFullSync hands the work to
        // refreshConversation instead.
        var hasChanges = false
        var needsFullSync = false

        for (sdkConversation in sdkConversations) {
            val groupId = sdkConversation.groupID

            if (groupId != null) {
                // 查找本地对应的群聊记录
                val existingIndex = currentChatEntity.indexOfFirst { it.imGroupId == groupId }
                if (existingIndex != -1) {
                    val existingChatEntity = currentChatEntity[existingIndex]

                    // 检查是否有实际变化
                    val hasSdkChanged = sdkConversation.unreadCount != existingChatEntity.unreadNumber ||
                            Math.abs((sdkConversation.lastMessage?.timestamp ?: 0L) * 1000L - existingChatEntity.lastMessageTimestamp) > 10 ||
                            (sdkConversation.showName ?: "") != existingChatEntity.displayName

                    // SDK timestamps are seconds and stored ones milliseconds, so the SDK value is
                    // scaled by 1000 first; for example SDK 1700000000 becomes 1700000000000 and a
                    // stored 1699999999000 differs by 1000, above the 10 ms limit, so the row is
                    // merged. A different unread count or name also counts as a change.
                    if (hasSdkChanged) {
                        println("📊 会话有变化: $groupId")
                        val mergedChatEntity = mergeConversationEntity(existingChatEntity, sdkConversation, isMacaron = false)
                        // Written to the database at once and patched in the working list, so the
                        // emitted list shows the merged row.
                        database.sessionDao().upsert(mergedChatEntity)
                        currentChatEntity[existingIndex] = mergedChatEntity
                        hasChanges = true
                    }
                } else {
                    val sdkGroupId = groupId
                    println("⚠️ 本地无群聊记录: $sdkGroupId，触发完整同步")
                    // An SDK group with no local row lacks the API fields such as the group chat
                    // id and member avatars, so a full sync is requested; the loop still continues
                    // and later upserts still happen.
                    needsFullSync = true
                }
            }

            // A conversation with a user id is treated as the Macaron chat; it is matched by the
            // fixed imGroupId "macaron", not by the user id.
            if (sdkConversation.userID != null) {
                // 特殊处理 Macaron 会话
                val macaronIndex = currentChatEntity.indexOfFirst { it.imGroupId == "macaron" }

                //  检查是否需要创建 Macaron 会话
                if (macaronIndex == -1) {
                    // The created row keeps the SDK user id in chatUserId and is inserted at the
                    // front of the working list.
                    val macaronChatEntity = ChatListEntity(
                        chatUserId = sdkConversation.userID ?: "",
                        userId = userId,
                        imGroupId = "macaron",
                        chatType = 1,
                        groupChatId = "", // Macaron 会话没有群聊ID
                        displayName = sdkConversation.showName ?: "Macaron",
                        lastMessage = sdkConversation.lastMessage?.textElem?.text ?: "",
                        lastMessageTimestamp = (sdkConversation.lastMessage?.timestamp ?: 0L) * 1000L,
                        avatar = sdkConversation.faceUrl ?: "",
                        groupChatMemberAvatarList = null,
                        isPin = true,
                        unreadNumber = sdkConversation.unreadCount
                    )
                    database.sessionDao().upsert(macaronChatEntity)
                    currentChatEntity.add(0, macaronChatEntity)
                    hasChanges = true
                } else {
                    // Macaron 会话存在，但检查是否有变化
                    val existingMacaronEntity = currentChatEntity[macaronIndex]

                    // 检查 Macaron 是否需要更新
                    val hasMacaronChanged = sdkConversation.unreadCount != existingMacaronEntity.unreadNumber ||
                            Math.abs((sdkConversation.lastMessage?.timestamp ?: 0L) * 1000 - existingMacaronEntity.lastMessageTimestamp) > 10

                    // Unlike groups, the Macaron check ignores the display name; only the unread
                    // count or a timestamp gap over 10 ms after scaling seconds to milliseconds
                    // triggers a merge.
                    if (hasMacaronChanged) {
                        println("📊 Macaron 有变化")
                        val mergedMacaronEntity = mergeConversationEntity(existingMacaronEntity, sdkConversation, true)
                        database.sessionDao().upsert(mergedMacaronEntity)
                        currentChatEntity[macaronIndex] = mergedMacaronEntity
                        hasChanges = true
                    }
                }
            }
        }

        // A full refresh replaces the partial emit; rows already upserted in the loop stay in the
        // database and are reloaded by it.
        if (needsFullSync) {
            refreshConversation(userId)
            return
        }

        if (hasChanges) {
            // 重新排序并通知 UI
            val finalSorted = currentChatEntity.sortedByDescending { it.lastMessageTimestamp }
            val updatedItems = finalSorted.map { toConversationItem(it) }
            emitConversations(userId, updatedItems)
            println("智能更新完成，更新了本地数据")
        } else {
            println("📊 会话无变化，跳过更新")
        }
    }

    // ============================================
    // 本地数据管理
    // ============================================

    /**
     * 保存会话列表到本地
     */
    suspend fun saveConversationsLocally(items: List<ChatConversationItem>, userId: String) {
        // An empty list writes nothing, so existing rows stay as they are.
        if (items.isEmpty()) return

        val sessionEntities = items.map { item ->
            // 序列化 memberAvatars 为 JSON 字符串
            val memberAvatarsJson = if (item.memberAvatars.isNotEmpty()) {
                try {
                    // The avatar URL list becomes a JSON array string that toConversationItem
                    // parses back; an empty list or a serialization failure is stored as null.
                    JSONArray(item.memberAvatars).toString()
                } catch (e: Exception) {
                    println("⚠️ 序列化 memberAvatars 失败: ${e.message}")
                    null
                }
            } else {
                null
            }

            // chatUserId is written empty for every item, including Macaron, while the pin flag
            // comes from the item.
            ChatListEntity(
                chatUserId = "",
                chatType = item.type.value,
                lastMessageTimestamp = item.timestamp.time,
                displayName = item.displayName,
                lastMessage = item.rawLastMessage,
                avatar = item.avatar,
                groupChatId = item.groupChatId,
                groupChatMemberAvatarList = memberAvatarsJson,
                unreadNumber = item.unreadCount,
                userId = userId,
                imGroupId = item.imGroupId,
                isPin = item.isPinned
            )
        }

        database.sessionDao().importSessions(sessionEntities)
        println("ConversationRepository: 保存 ${sessionEntities.size} 个会话到本地")
    }

    /**
     * 从本地数据库获取会话列表
     */
    fun getConversationItems(userId: String): List<ChatConversationItem> {
        // Always includes a Macaron item, because getConversationEntities adds the default row
        // when it is missing.
        val chats = getConversationEntities(userId)
        val chatsSorted = chats.sortedByDescending { it.lastMessageTimestamp }
        return chatsSorted.map { toConversationItem(it) }
    }

    /**
     * Blocks the calling thread on the DAO read and any upsert through runBlocking, so callers get
     * a plain list.
     */
    fun getConversationEntities(userId: String) : MutableList<ChatListEntity> {
        val localChats = runBlocking { database.sessionDao().getChatsByUserId(userId) }.toMutableList()

        // Both an empty table and a table without the Macaron row fall through to creating the
        // default row.
        if (localChats.isNotEmpty()) {
            val hasMacaron = localChats.any { it.imGroupId == "macaron" }
            if (hasMacaron) return localChats
        }

        println("ℹ️ 本地无 Macaron 记录，创建并保存默认 Macaron 会话")

        // The default row is pinned, with empty text and timestamp 0, so it sorts last among dated
        // rows until a real message arrives.
        val defaultMacaronSession = ChatListEntity(
            chatUserId = "",
            chatType = 1,
            lastMessageTimestamp = 0L,
            displayName = "Macaron",
            lastMessage = "",
            avatar = "",
            groupChatId = "",
            groupChatMemberAvatarList = null,
            unreadNumber = 0,
            userId = userId,
            imGroupId = "macaron",
            isPin = true
        )

        runBlocking { database.sessionDao().upsert(defaultMacaronSession) }
        // Placed first in the returned list; callers that sort move it.
        localChats.add(0, defaultMacaronSession)

        return localChats
    }

    /**
     * Every SDK group conversation whose group id is missing from the API list is removed from the
     * SDK under "group_" plus the id, and from the local table.
     */
    fun deleteRemovedGroupConversations(
        groupConversations: List<ChatConversationItem>,
        sdkConversations: List<V2TIMConversation>
    ) {
        val apiGroupIds = groupConversations.map { it.imGroupId }.toSet()
        for (sdkConv in sdkConversations) {
            val groupId = sdkConv.groupID ?: continue
            if (groupId !in apiGroupIds) {
                println("🗑️ 检测到已退群，清理 SDK 会话: $groupId")
                // The SDK deletion result is ignored, and the local delete below runs without
                // waiting for it.
                V2TIMManager.getConversationManager().deleteConversation(
                    "group_$groupId",
                    object : V2TIMCallback {
                        override fun onSuccess() {}

                        override fun onError(code: Int, desc: String?) {}
                    }
                )
                runBlocking { database.sessionDao().deleteByImGroupId(groupId) }
                println("🗑️ 删除本地会话: $groupId")
            }
        }
    }

    // ============================================
    // 推送消息处理
    // ============================================
    /**
     * 保存收到的新消息到本地（推送时使用）
     */
    suspend fun saveIncomingMessage(groupInfo: GroupInfo, userId: String) {
        // Builds a group row (chatType 2) stamped with the current time, with empty text, unread 0
        // and pin false, without reading any stored row for the same group.
        val sessionEntity = ChatListEntity(
            chatUserId = "",
            chatType = 2, // 群组
            lastMessageTimestamp = System.currentTimeMillis(),
            displayName = groupInfo.title,
            lastMessage = "",
            avatar = groupInfo.avatarUrl ?: "",
            groupChatId = groupInfo.groupChatId ?: "",
            groupChatMemberAvatarList = null,
            unreadNumber = 0,
            userId = userId,
            imGroupId = groupInfo.imGroupId,
            isPin = false
        )

        database.sessionDao().upsert(sessionEntity)

        // 刷新会话列表
        val items = getConversationItems(userId)
        // The whole list is reloaded from the database and emitted, not just this row.
        emitConversations(userId, items)
    }

    // ============================================
    // Delegate 方法 - 合并逻辑
    // ============================================

    /**
     * 合并 API 群聊数据与 SDK 会话数据
     */
    suspend fun mergeWithSdkConversations(
        groupConversations: List<ChatConversationItem>,
        conversations: List<V2TIMConversation>,
        userId: String
    ): List<ChatConversationItem> {
        // 创建 SDK 会话映射（按 imGroupId）
        val sdkMap = conversations.associateBy { it.groupID }

        // Local rows are read only to carry over each group's pin flag.
        val localSessions = database.sessionDao().getChatsByUserId(userId).associateBy { it.imGroupId }
        val locale = StringManager.getCurrentLocaleValue()
        val mergedItems = mutableListOf<ChatConversationItem>()

        // The output has exactly one item per API group, in API order.
        groupConversations.forEach { group ->
            val imGroupId = group.imGroupId
            // A group the SDK does not know gets 0 unread.
            val unreadCount = sdkMap[imGroupId]?.unreadCount ?: 0
            var displayMessage = group.rawLastMessage

            // 处理发送失败消息
            val sdkConversation = sdkMap[imGroupId]
            val lastMessage = sdkConversation?.lastMessage
            if (lastMessage != null) {
                // Status 3 is what this code treats as a failed send; such a message is skipped
                // and the API's last message stays.
                if (lastMessage.status == 3) {
                    println("⚠️ [ConversationRepository] 检测到发送失败的消息，跳过使用")
                } else {
                    // 优先使用 SDK 消息
                    val messageContent = lastMessage.customElem?.data?.let { String(it) }
                    // The SDK's custom-element bytes, decoded as UTF-8 by Kotlin's String
                    // constructor, replace the API text; a message without a custom element leaves
                    // the API text in place.
                    if (messageContent != null) {
                        displayMessage = messageContent
                    }
                }
            }

            // 保留现有置顶状态
            val localSession = localSessions[imGroupId]
            val isPinned = localSession?.isPin ?: false

            // 使用 formatter 格式化消息
            val conversationText = ConversationTextFormatter.format(
                rawLastMessage = displayMessage,
                type = group.type,
                locale = locale
            )

            // Name, avatar, member avatars and timestamp always come from the API item; the SDK
            // only supplies the unread count and message text.
            mergedItems.add(
                ChatConversationItem(
                    groupChatId = group.groupChatId,
                    imGroupId = imGroupId,
                    type = group.type,
                    displayName = group.displayName,
                    rawLastMessage = displayMessage,
                    avatar = group.avatar,
                    memberAvatars = group.memberAvatars,
                    unreadCount = unreadCount,
                    timestamp = group.timestamp,
                    isPinned = isPinned,
                    cachedDisplayText = conversationText
                )
            )
        }

        return mergedItems
    }

    /**
     * 构建 Macaron 会话项
     */
    fun buildMacaronConversation(
        macaronLastMessage: String?,
        sdkMacaron: V2TIMConversation?
    ): ChatConversationItem {
        val locale = StringManager.getCurrentLocaleValue()

        // Without an SDK conversation the unread count is 0 and the timestamp is now, so the item
        // sorts at or near the top.
        if (sdkMacaron == null) {
            println("⚠️ SDK 没有 Macaron 会话")
            val content = macaronLastMessage ?: ""
            return ChatConversationItem(
                groupChatId = "",
                imGroupId = "macaron",
                type = ConversationType.MACARON,
                displayName = "Macaron",
                rawLastMessage = content,
                avatar = "",
                memberAvatars = emptyList(),
                unreadCount = 0,
                timestamp = Date(System.currentTimeMillis()),
                isPinned = true,
                cachedDisplayText = ConversationTextFormatter.format(
                    rawLastMessage = content,
                    type = ConversationType.MACARON,
                    locale = locale
                )
            )
        }

        // 计算时间戳
        var conversationTimestamp = (sdkMacaron.lastMessage?.timestamp ?: 0L) * 1000L
        // SDK seconds are scaled to milliseconds, so 1700000000 becomes 1700000000000; a missing
        // message or zero timestamp falls back to the current time.
        if (conversationTimestamp <= 0) {
            conversationTimestamp = System.currentTimeMillis()
        }

        // 判断是否是发送失败消息
        val isSendingFailure = (sdkMacaron.lastMessage?.status ?: 0) == 3
        val latestMessage = sdkMacaron.lastMessage
        // Text comes from the SDK text element only when a last message exists and is not a failed
        // send.
        var content = if (latestMessage != null && !isSendingFailure) {
            latestMessage.textElem?.text ?: ""
        } else {
            ""
        }

        // 如果 SDK 消息为空，使用 API 的最新消息
        if (content.isEmpty()) {
            // The API message is the fallback both for empty SDK text and for a failed send.
            content = macaronLastMessage ?: ""
        }

        val conversationItem = ChatConversationItem(
            groupChatId = "",
            imGroupId = "macaron",
            type = ConversationType.MACARON,
            displayName = "Macaron",
            rawLastMessage = content,
            avatar = "",
            memberAvatars = emptyList(),
            unreadCount = sdkMacaron.unreadCount,
            timestamp = Date(conversationTimestamp),
            isPinned = true,
            cachedDisplayText = ConversationTextFormatter.format(
                rawLastMessage = content,
                type = ConversationType.MACARON,
                locale = locale
            )
        )

        println("合并 Macaron 会话: 消息=$content, 未读=${sdkMacaron.unreadCount}")
        return conversationItem
    }

    companion object {
        @Volatile
        private var instance: ConversationRepository? = null

        fun getInstance(context: Context): ConversationRepository {
            // @Volatile lets the unlocked first read see a fully built repository, and the second
            // check inside the lock keeps two threads from both constructing one; the context of
            // later calls is not used.
            return instance ?: synchronized(this) {
                instance ?: ConversationRepository(context).also { instance = it }
            }
        }

        /**
         * 获取 API 群聊列表
         */
        suspend fun fetchGroupChatList(repository: ConversationRepository): List<ChatConversationItem>? {

            return try {
                val api = GroupChat(repository.network)
                val reply = api.GetGroupChatList(GetGroupChatListRequest("",100))

                // A non-200 code and a thrown exception both return null, which makes
                // syncAllConversations abort; missing metadata gives an empty list instead, which
                // the sync accepts.
                if (reply.code != 200) {
                    println("❌ API: 获取群聊列表失败 - code=${reply.code}, message=${reply.message}")
                    return null
                }

                // 转换群聊数据
                val conversations = reply.metadata?.groupChatList ?: emptyList()
                val items = conversations.map { fromGroupChatData(it) }

                println("API: 获取到 ${items.size} 个群聊")
                items
            } catch (e: Exception) {
                println("❌ API: 获取群聊列表失败 - ${e.message}")
                null
            }
        }

        /**
         * 获取 API 最新 Macaron 消息
         */
        suspend fun fetchLatestMacaronMessage(repository: ConversationRepository): String?  {

            return try {
                val api = Chat(repository.network)
                val reply = api.GetLatestChatMessage(GetLatestChatMessageRequest())

                // Null covers a non-200 code, an exception and an empty or missing message alike;
                // buildMacaronConversation then relies on the SDK text or an empty string.
                if (reply.code != 200) {
                    println("❌ API: 获取 Macaron 消息失败 - code=${reply.code}, message=${reply.message}")
                    return null
                }

                val messageContent = reply.metadata?.messageContent

                if (messageContent != null && messageContent.isNotEmpty()) {
                    println("API: 获取到 Macaron 最新消息")
                    messageContent
                } else {
                    println("⚠️ API: Macaron 消息为空")
                    null
                }
            } catch (e: Exception) {
                println("❌ API: 获取 Macaron 消息失败 - ${e.message}")
                null
            }
        }

        fun fromGroupChatData(data: GetGroupChatListReplyGroupChatData): ChatConversationItem {
            // Unread is 0 and pin is false here; mergeWithSdkConversations fills both from the SDK
            // and the local table. latestMessageCreatedTimestampAt goes to Date unchanged, so it
            // is taken as milliseconds.
            return ChatConversationItem(
                groupChatId = data.groupChatId,
                imGroupId = data.imGroupId,
                type = ConversationType.GROUP,
                displayName = data.groupName,
                rawLastMessage = data.latestMessage,
                avatar = data.groupAvatar ?: "",
                memberAvatars = data.groupChatMemberAvatarList?.map { it.userAvatarUrl } ?: emptyList(),
                unreadCount = 0,
                timestamp = Date(data.latestMessageCreatedTimestampAt),
                isPinned = false,
                cachedDisplayText = ConversationTextFormatter.format(
                    rawLastMessage = data.latestMessage,
                    type = ConversationType.GROUP,
                    locale = StringManager.getCurrentLocaleValue()
                )
            )
        }

        fun toConversationItem(entity: ChatListEntity): ChatConversationItem {
            // 解析 memberAvatars JSON 字符串
            val memberAvatars = if (!entity.groupChatMemberAvatarList.isNullOrEmpty()) {
                // Malformed JSON yields an empty avatar list instead of failing the whole item.
                try {
                    val jsonArray = JSONArray(entity.groupChatMemberAvatarList)
                    val list = mutableListOf<String>()
                    for (i in 0 until jsonArray.length()) {
                        list.add(jsonArray.getString(i))
                    }
                    list
                } catch (e: Exception) {
                    println("⚠️ 解析 memberAvatars 失败: ${e.message}")
                    emptyList()
                }
            } else {
                emptyList()
            }

            // The stored timestamp is already milliseconds.
            val timestamp = Date(entity.lastMessageTimestamp)
            val locale = StringManager.getCurrentLocaleValue()
            // A stored chatType that matches no ConversationType value is read as GROUP.
            val type = ConversationType.entries.find { it.value == entity.chatType } ?: ConversationType.GROUP
            val conversationText = ConversationTextFormatter.format(
                rawLastMessage = entity.lastMessage,
                type = type,
                locale = locale
            )

            return ChatConversationItem(
                groupChatId = entity.groupChatId,
                imGroupId = entity.imGroupId,
                type = type,
                displayName = entity.displayName,
                rawLastMessage = entity.lastMessage,
                avatar = entity.avatar,
                memberAvatars = memberAvatars,
                unreadCount = entity.unreadNumber,
                timestamp = timestamp,
                isPinned = entity.isPin,
                cachedDisplayText = conversationText
            )
        }

        /**
         * 更新 SDK 会话实体
         */
        fun mergeConversationEntity(
            entity: ChatListEntity,
            sdkConversation: V2TIMConversation,
            isMacaron: Boolean
        ): ChatListEntity {
            // Macaron rows take the SDK text element and group rows the custom-element data; when
            // that part is absent the stored text is kept.
            var newLastMessage = entity.lastMessage
            if (isMacaron) {
                newLastMessage = sdkConversation.lastMessage?.textElem?.text ?: newLastMessage
            } else {
                newLastMessage = sdkConversation.lastMessage?.customElem?.data?.let {
                    String(it)
                } ?: newLastMessage
            }

            // A missing or zero SDK timestamp keeps the stored one; otherwise seconds are scaled
            // to milliseconds.
            var newTimestamp = (sdkConversation.lastMessage?.timestamp ?: 0L) * 1000L
            if (newTimestamp <= 0) {
                newTimestamp = entity.lastMessageTimestamp
            }

            // The SDK name and avatar replace the stored ones only when not null, and the unread
            // count always comes from the SDK; ids, chat type, member avatars and the pin flag are
            // carried over.
            return ChatListEntity(
                chatUserId = entity.chatUserId,
                chatType = entity.chatType,
                lastMessageTimestamp = newTimestamp,
                displayName = sdkConversation.showName ?: entity.displayName,
                lastMessage = newLastMessage,
                avatar = sdkConversation.faceUrl ?: entity.avatar,
                groupChatId = entity.groupChatId,
                groupChatMemberAvatarList = entity.groupChatMemberAvatarList,
                unreadNumber = sdkConversation.unreadCount,
                userId = entity.userId,
                imGroupId = entity.imGroupId,
                isPin = entity.isPin
            )
        }
    }
}
