/*
 * Loads group chat messages from two remote sources, a backend API and the IM SDK's cloud history,
 * merges them by sequence number, saves them in the local database and turns them into display
 * models. The public loaders read the database first. When local rows exist they return them at
 * once and launch a background refresh; otherwise they wait for the remote fetch. toMessageModels
 * is the last step on every path: it parses each entity's structured content, resolves sender and
 * mention members in one batch query, and splits the content into UI list items. Newer messages
 * reach subscribers through one replaying SharedFlow per IM group id, fed by the background
 * refresh and by onNewMessage.
 */
package app.conversation

import android.content.Context
import chat.message.*
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.im.database.entity.MessageStatus
import com.selvedex.macaron.im.model.GroupChatMessageType
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.GetGroupChatMessageListReply
import com.selvedex.macaron.shared.network.models.GetGroupChatMessageListRequest
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.im.entity.MemberEntity
import app.im.entity.MessageEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import mapping.mapApiMessages
import message.*
import kotlin.coroutines.resume

/**
 * Obtain instances through getInstance so that all callers share one map of per-group flows; a
 * second instance would hold its own map, and what it emits would not reach collectors of the
 * first.
 */
class GroupChatRepository(private val context: Context) {

    /**
     * Holds the singleton and the two helpers that need no instance state; mergeMessages is the
     * merge step on every remote path.
     */
    companion object {

        // 单例实例
        @Volatile
        private var instance: GroupChatRepository? = null

        // 合并两个数据源的消息
        // apiMessages：API 拉取的消息（有完整群聊信息）
        // sdkMessages：SDK 拉取的消息（可能缺少群聊信息）
        // imGroupId：群组 ID（兜底用）
        // groupChatId：群聊 ID（兜底用）
        private fun mergeMessages(
            apiMessages: List<MessageEntity>,
            sdkMessages: List<MessageEntity>,
            imGroupId: String,
            groupChatId: String
        ): MutableList<MessageEntity> {

            // 获取 API 消息中的最大序列号（用于过滤SDK消息）
            val maxApiSeq = apiMessages.maxOfOrNull { it.seq } ?: 0L
            
            // 第1步：构建 SDK 消息的快速查找表
            val sdkMessageMap = sdkMessages.associateBy { it.seq }

            // 第2步：以 API 消息为基础，补充 GroupChatId
            val merged = apiMessages.map { apiMsg ->
                val sdkMsg = sdkMessageMap[apiMsg.seq]

                // When both sources share a seq, the API copy wins for every field but the id, and
                // the SDK copy fills the nullable gaps: groupChatId, backendMessageId, senderMemberId
                // and senderUserId. The id stays the SDK's (the IM message id the IM sync stores a
                // delivered message under), so the message is kept once. associateBy keeps the last
                // SDK entry for a duplicated seq.
                if (sdkMsg != null) {
                    // 同时存在：使用 API 的完整信息，兜底使用 SDK 或传入值
                    MessageEntity(
                        id = sdkMsg.id,
                        groupChatId = apiMsg.groupChatId
                            ?: sdkMsg.groupChatId
                            ?: groupChatId,
                        imGroupId = apiMsg.imGroupId,
                        backendMessageId = apiMsg.backendMessageId ?: sdkMsg.backendMessageId,
                        seq = apiMsg.seq,
                        content = apiMsg.content,
                        timestamp = apiMsg.timestamp,
                        senderImUserId = apiMsg.senderImUserId,
                        senderMemberId = apiMsg.senderMemberId ?: sdkMsg.senderMemberId,
                        senderUserId = apiMsg.senderUserId ?: sdkMsg.senderUserId,
                        status = apiMsg.status,
                        createdAt = apiMsg.createdAt,
                        updatedAt = apiMsg.updatedAt
                    )
                } else {
                    // 仅在 API：补充传入的参数值
                    withFallbackNames(apiMsg, imGroupId, groupChatId)
                }
            }.toMutableList()

            // 第3步：添加 SDK 中比 API 更新的消息（seq 大于 API 最大值）
            val newSdkMessages = sdkMessages
                .filter { it.seq > maxApiSeq }
                .map { sdkMsg ->
                    withFallbackNames(sdkMsg, imGroupId, groupChatId)
                }
            // SDK messages whose seq is at or below the API maximum but matches no API seq are
            // dropped. Example: API seqs 10, 11, 12 and SDK seqs 9, 11, 13 give 10, 11 (with the
            // SDK id), 12 and 13, and SDK seq 9 is lost. With no API messages maxApiSeq is 0, so
            // every SDK message with a positive seq is kept.
            merged.addAll(newSdkMessages)

            // 第4步：按序列号排序
            if (merged.size > 1) {
                // sortBy is stable, so entries with equal seq keep their insertion order; the size
                // check only skips sorting a list of zero or one.
                merged.sortBy { it.seq }
            }

            println("✅ 合并消息: API=${apiMessages.size}, SDK新消息=${newSdkMessages.size}, Total=${merged.size}, maxApiSeq=$maxApiSeq")

            // The result is a new mutable list; callers save it whole and pass it to
            // toMessageModels.
            return merged
        }

        // 消息缺少群聊 ID 时补充群聊信息
        // msg: 消息实体
        // imGroupId: 群组 ID（兜底用）
        // groupChatId: 群聊 ID（兜底用）
        // 返回补充群聊信息后的消息实体；无需补充时原样返回
        fun withFallbackNames(
            msg: MessageEntity,
            imGroupId: String?,
            groupChatId: String?
        ): MessageEntity =
            if (msg.groupChatId == null && groupChatId != null) {
                // copy keeps every other field. imGroupId is replaced only when the message's own
                // value is empty: a message already holding "g1" keeps it, an empty one takes the
                // passed value, and stays empty if that is null.
                msg.copy(
                    imGroupId = msg.imGroupId.ifEmpty { imGroupId ?: msg.imGroupId },
                    groupChatId = groupChatId
                )
            } else {
                // A message that already has a groupChatId, or a call with a null fallback, gets
                // the same instance back unchanged.
                msg
            }
        
        // 获取或创建 Repository 实例
        fun getInstance(context: Context): GroupChatRepository {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two threads from each building one.
            return instance ?: synchronized(this) {
                // applicationContext is kept so the long-lived singleton holds no Activity; the
                // context passed on later calls is ignored.
                instance ?: GroupChatRepository(context.applicationContext).also { instance = it }
            }
        }

        // 标记群组消息为已读
        // 调用腾讯IM SDK的 cleanConversationUnreadMessageCount 方法
        fun markGroupRead(imGroupId: String) {
            // For imGroupId "abc" the conversation id is "group_abc".
            val convId = "group_$imGroupId"  // SDK 对话 ID 格式（群组必须加前缀）
            // The call returns at once; the outcome only reaches the callback, so the caller never
            // learns whether the count was cleared.
            V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
                convId, 0, 0,
                object : V2TIMCallback {
                    override fun onSuccess() {}
                    override fun onError(code: Int, desc: String?) {
                        // A failure is only logged; the unread count stays as it was and nothing
                        // is thrown to the caller.
                        println("⚠️ 标记已读失败 ($code): $desc")
                    }
                }
            )
        }
    }

    // 获取或创建消息 Flow（每个群只创建一次）
    fun getMessageFlow(imGroupId: String): MutableSharedFlow<List<GroupChatMessage>> {
        // The lock matters because background syncs on IO threads and callers on other threads may
        // ask for the same group at once; two unsynchronized getOrPut calls could create two
        // flows, and emissions would go to one that nobody collects.
        return synchronized(messageFlows) {
            // The first caller's flow becomes the group's shared flow. With replay 1 and
            // DROP_OLDEST, emit never suspends: a slow collector may miss older batches, and a new
            // collector receives only the latest batch.
            messageFlows.getOrPut(imGroupId) {
                // replay=1：新订阅者能收到最后一个发射的值
                // extraBufferCapacity=10：缓冲区大小
                // onBufferOverflow=DROP_OLDEST：缓冲区满时丢弃最旧的消息
                MutableSharedFlow(replay = 1, extraBufferCapacity = 10, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            }
        }
    }

    /**
     * lazy defers LocalDatabase.getInstance until the first database access and calls it once per
     * repository.
     */
    private val _database: LocalDatabase by lazy { LocalDatabase.getInstance(context) }

    // 本地数据库
    val database: LocalDatabase get() = _database

    /**
     * Background syncs launched here are not tied to any screen and keep running after the
     * caller's scope ends; the sync functions catch their own exceptions.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // 实时消息流缓存
    // Key: 群组ID, Value: 该群的消息流Flow
    private val messageFlows = mutableMapOf<String, MutableSharedFlow<List<GroupChatMessage>>>()

    // 已同步的群组ID集合
    private val syncedGroups = mutableSetOf<String>()

    /**
     * Live messages arrive only through onNewMessage; construction subscribes to nothing.
     */
    init {
        // 不再直接监听 SDK，由 IMSyncManager 转发新消息
        println("✅ GroupChatRepository: 初始化完成（不再监听 SDK，由 IMSyncManager 转发）")
    }

    /**
     * 后台同步最新消息，并通知比 maxSeq 更新的消息
     */
    private suspend fun syncFromServer(imGroupId: String, groupChatId: String, maxSeq: Long) {
        // Any failure here, including a database error, is caught and logged, so the launch from
        // loadMessages ends quietly and emits nothing.
        try {
            // 并行调用 API 和 SDK：IO 线程并发执行
            val (apiMessages, sdkMessages) = withContext(Dispatchers.IO) {
                // Both fetches start before either is awaited, so the slower one sets the wait.
                // Each fetch turns its own errors into an empty list, so one failing source still
                // yields a merge of the other.
                val apiDeferred = async { fetchGroupMessages(groupChatId, null, count = 50) }
                val sdkDeferred = async { fetchLatestMessages(imGroupId) }
                apiDeferred.await() to sdkDeferred.await()
            }
            val fresh = mergeMessages(apiMessages, sdkMessages, imGroupId, groupChatId)

            // 保存到本地数据库
            database.messageDao().insertAll(fresh)
            println("✅ GroupChatRepository: 后台同步完成，保存 ${fresh.size} 条")

            // 获取所有唯一的 senderImUserId 列表
            val senderImUserIds = fresh.map { it.senderImUserId }.distinct()

            // 批量拉取成员信息
            withContext(Dispatchers.IO) {
                _database.findMembersByImUserIds(senderImUserIds)
            }

            // 通知有新消息（只通知比本地更新的消息）
            val newMessages = fresh.filter { it.seq > maxSeq }
            // Only messages newer than the local maximum are announced. Example: with maxSeq 120
            // and fresh seqs 100 to 125, seqs 121 to 125 are emitted, while all 26 rows were
            // already written above.
            if (newMessages.isNotEmpty()) {
                val models = toMessageModels(newMessages)
                // The batch goes out as one list; with replay 1 a collector that subscribes later
                // sees only this latest batch.
                getMessageFlow(imGroupId).emit(models)
                println("✅ GroupChatRepository: 通知新消息 ${models.size} 条")
            } else {
                println("✅ GroupChatRepository: 没有新消息")
            }
        } catch (e: Exception) {
            println("❌ GroupChatRepository: 后台同步失败 - ${e.message}")
        }
    }

    // 从 IM SDK 拉取 lastSeq 之前的云端历史消息
    private suspend fun fetchMessagesFromSeq(imGroupId: String, lastSeq: Long): MutableList<MessageEntity> =
        suspendCancellableCoroutine { cont ->
            val option = V2TIMMessageListGetOption()
            option.groupID = imGroupId
            option.count = 50
            // lastMsgSeq anchors the cloud page at the caller's seq, and the page is fixed at 50
            // whatever count the caller asked for.
            option.lastMsgSeq = lastSeq
            option.getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG

            V2TIMManager.getMessageManager().getHistoryMessageList(option, object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
                override fun onSuccess(msgs: MutableList<V2TIMMessage>?) {
                    // Each SDK message is mapped with a null groupChatId; mergeMessages or
                    // withFallbackNames fills it in afterwards. A null list from the SDK becomes
                    // an empty one.
                    cont.resume(msgs?.map { MessageMapper.fromV2TIMMessage(it, imGroupId, null) }?.toMutableList() ?: mutableListOf())
                }
                override fun onError(code: Int, desc: String?) {
                    // Errors resume with an empty list rather than an exception, so the awaiting
                    // merge goes on with the API messages alone. Each callback resumes the
                    // continuation once.
                    cont.resume(mutableListOf())
                }
            })
        }

    // 从 IM SDK 拉取最新的云端历史消息
    private suspend fun fetchLatestMessages(imGroupId: String): List<MessageEntity> =
        suspendCancellableCoroutine { cont ->
            val option = V2TIMMessageListGetOption()
            option.groupID = imGroupId
            option.count = 50
            // Unlike fetchMessagesFromSeq, no lastMsgSeq is set here; the page size of 50 matches
            // the API page used by the initial and refresh loads.
            option.getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG

            V2TIMManager.getMessageManager().getHistoryMessageList(option, object : V2TIMValueCallback<MutableList<V2TIMMessage>> {
                override fun onSuccess(msgs: MutableList<V2TIMMessage>?) {
                    cont.resume(msgs?.map { MessageMapper.fromV2TIMMessage(it, imGroupId, null) } ?: emptyList())
                }
                override fun onError(code: Int, desc: String?) {
                    println("❌ SDK: 拉取历史消息失败 - $desc")
                    // As in fetchMessagesFromSeq, errors resume with an empty list, so the merge
                    // continues with API messages only.
                    cont.resume(emptyList())
                }
            })
        }

    // 从 API 获取群聊消息
    private suspend fun fetchGroupMessages(
        groupChatId: String,
        lastMessageId: String?,
        count: Int
    ): List<MessageEntity> {
        return try {
            // A new API client is built on the shared NetworkManager for each call.
            val apiClient = GroupChat(NetworkManager.shared)
            val request = GetGroupChatMessageListRequest(
                groupChatId = groupChatId,
                cursor = lastMessageId ?: "",
                pageSize = count.toLong()
            )

            val response = apiClient.GetGroupChatMessageList(request)
            // A null metadata or a missing list gives an empty page; metadata of another type
            // makes the cast throw, and the catch below turns that into an empty list.
            val messageList = (response.metadata as GetGroupChatMessageListReply?)?.groupChatMessageList ?: emptyList()

            V2TIMManager.getInstance().loginUser
            // 将 API 消息转换为消息实体
            val messages = messageList.mapApiMessages()

            println("✅ API: 获取到 ${messages.size} 条消息")
            
            // 去重：基于 seq 去重（同一序列号只保留一条）
            val uniqueMessages = messages.distinctBy { it.seq }
            
            // distinctBy keeps the first message for each seq in API order. Example: seqs 5, 6, 6,
            // 7 become 5, 6, 7, and the warning logs 4 before and 3 after.
            if (messages.size != uniqueMessages.size) {
                println("⚠️ 发现重复消息: 去重前 ${messages.size} 条，去重后 ${uniqueMessages.size} 条")
            }

            uniqueMessages
        } catch (e: Exception) {
            println("❌ API: 获取消息失败 - ${e.message}")
            // Any exception is logged and yields an empty list, and the merge then goes on with
            // the SDK page alone.
            emptyList()
        }
    }

    /**
     * 后台同步历史消息
     */
    private suspend fun syncHistory(imGroupId: String, groupChatId: String, lastMessageId: String?, lastSeq: Long?) {
        // Runs after loadHistory has already returned local rows. The result is only written to
        // the database and is not emitted, so it shows up on the next local read.
        try {
            println("🔄 GroupChatRepository: 后台同步历史消息")

            // 并行调用 API 和 SDK：IO 线程并发执行
            val (apiMessages, sdkMessages) = withContext(Dispatchers.IO) {
                val apiDeferred = async { fetchGroupMessages(groupChatId, lastMessageId, count = 30) }
                // A null lastSeq is passed to the SDK as 0.
                val sdkDeferred = async { fetchMessagesFromSeq(imGroupId, lastSeq ?: 0L) }
                apiDeferred.await() to sdkDeferred.await()
            }
            // The rows are then inserted one call at a time, unlike the insertAll used by the
            // latest-message paths.
            val merged = mergeMessages(apiMessages, sdkMessages, imGroupId, groupChatId)

            // 保存到本地数据库
            merged.forEach { database.messageDao().insert(it) }
            println("✅ GroupChatRepository: 后台同步历史消息完成，保存 ${merged.size} 条")

            // 获取所有唯一的 senderImUserId 列表
            val senderImUserIds = merged.map { it.senderImUserId }.distinct()

            // 批量拉取成员信息
            withContext(Dispatchers.IO) {
                _database.findMembersByImUserIds(senderImUserIds)
            }
        } catch (e: Exception) {
            // Errors are logged and nothing reaches the launching scope.
            println("❌ GroupChatRepository: 后台同步历史消息失败 - ${e.message}")
        }
    }

    // 获取群成员 Map（ImUserId -> MemberEntity）
    private suspend fun getMemberMap(imUserIds: List<String>): Map<String, MemberEntity> {
        val members = withContext(Dispatchers.IO) {
            _database.findMembersByImUserIds(imUserIds)
        }
        // If two members share an imUserId, associateBy keeps the last one.
        return members.associateBy { it.imUserId }
    }

    // 将 MessageEntity 列表转换为 GroupChatMessage 列表
    private suspend fun toMessageModels(entities: List<MessageEntity>): List<GroupChatMessage> {
        // 1. 将 entity 转换为 GroupChatMessage
        val messages = mutableListOf<GroupChatMessage>()
        
        // 2. 获取当前登录用户
        val currentUserId = V2TIMManager.getInstance().loginUser

        // 3. 收集发送者和被 @ 成员的 ImUserId（去掉 "macaron_" 前缀）
        val memberIds = linkedSetOf<String>()
        // All ids are gathered first so one database query serves the whole batch instead of one
        // query per message; linkedSetOf drops duplicates and keeps first-seen order.
        entities.forEach { entity ->
            if (entity.senderImUserId.startsWith("macaron_", ignoreCase = true)) {
                // 8 is the length of "macaron_": sender "macaron_u42" becomes "u42", so a prefixed
                // sender resolves to the member record of the stripped id. This sender check
                // ignores case.
                memberIds.add(entity.senderImUserId.substring(8))
            } else {
                memberIds.add(entity.senderImUserId)
            }
            // Content is parsed here only to collect mention ids and is parsed again in the main
            // loop; the prefix check for mention ids is case-sensitive.
            CustomMessageParser().parse(entity.content)?.messageData?.messageContentList?.forEach { content ->
                content.mentionedImUserId?.let { id ->
                    memberIds.add(if (id.startsWith("macaron_")) id.substring(8) else id)
                }
            }
        }

        // 4. 通过群聊成员ImUserId获取群聊成员信息集合
        val memberMap = getMemberMap(memberIds.toList())

        // 5. 遍历消息实体
        entities.forEach { entity ->
            // 6. 通过消息中群聊成员ImUserId获取群聊成员对象
            val member = if (entity.senderImUserId.startsWith("macaron_", ignoreCase = true)) {
                val rawImUserId = entity.senderImUserId.substring(8) // 去掉 "macaron_" 前缀
                // The lookup uses the same stripping as the id collection above, so the key
                // matches what was queried.
                memberMap[rawImUserId]
            } else {
                memberMap[entity.senderImUserId]
            }

            // 7. 解析自定义消息内容
            val customMessage = CustomMessageParser().parse(entity.content)

            // 8. 如果解析失败，跳过此消息
            if (customMessage == null) {
                println("⚠️ MessageMapper: 无法解析结构化消息，跳过 - id:${entity.id}")
                // Only this entity is skipped; it stays in the database and is left out of the
                // returned list.
                return@forEach
            }
            
            // 9. 提取消息内容中的消息数据
            val messageData = customMessage.messageData

            // 10. 构建结构化的内容部分（ContentPart）
            val parts = mutableListOf<ContentPart>()

            // 10.1 遍历消息内容
            messageData.messageContentList.forEach { content ->
                // 10.2 将下列类型转换为结构化的内容部分
                // 文本-普通文本
                // 文本-@用户
                // 消息内容-@马卡龙
                // 文本-markdown格式
                // 项目内容-分享项目
                // 系统消息
                val extracted = when (content.type) {
                    "text" -> content.text?.let { TextPart(it) }

                    "mentioned_user_member" -> {
                        // A user mention needs mentionedGroupChatMember; without it the content
                        // adds no part.
                        content.mentionedGroupChatMember?.let {
                            UserMentionPart(it.mentionedImUserId, it.nickname)
                        }
                    }

                    "mentioned_macaron_member" -> {
                        // 直接使用 mentionedGroupChatMember 数据
                        val mentionedMember = content.mentionedGroupChatMember
                        if (mentionedMember != null) {
                            MacaronMentionPart(
                                imUserId = mentionedMember.mentionedImUserId,
                                nickname = mentionedMember.nickname
                            )
                        } else {
                            // 降级方案：使用 mentionedImUserId + 查成员信息
                            val imUserId = content.mentionedImUserId?.let {
                                // Fallback when the member object is absent: the mention id is
                                // stripped of "macaron_" and looked up in the batch map. Without a
                                // mentionedImUserId the content adds no part.
                                if (it.startsWith("macaron_")) it.substring(8) else it
                            }
                            imUserId?.let { id ->
                                val mentioned = memberMap[id]
                                // A member nicknamed "Ann" gives "Macaron · Ann"; an id with no
                                // member record gives plain "Macaron".
                                val nn = if (mentioned != null) "Macaron · ${mentioned.nickname}" else "Macaron"
                                MacaronMentionPart(id, nn)
                            }
                        }
                    }

                    "markdown" -> content.text?.let { MarkdownPart(it) }

                    "share_project" -> {
                        content.shareProjectInfo?.let { SharePart(it) }
                    }

                    "system_notice" -> {
                        // 从数组中提取当前语言对应的内容
                        content.systemNoticeData?.let { contents ->
                            val currentLang = StringManager.getCurrentLocaleValue()
                            // Lookup order: the current locale, then "en", then the first entry,
                            // then an empty string. Example: locale "zh" with entries "en" and
                            // "ja" picks "en"; entries "ja" alone pick "ja"; an empty array gives
                            // "".
                            val localizedContent = contents.find { it.lang == currentLang }?.content
                                ?: contents.find { it.lang == "en" }?.content
                                ?: contents.firstOrNull()?.content
                                ?: ""

                            // The part is built even when the text is empty, and its presence
                            // alone makes the whole message SYSTEM_MESSAGE below.
                            SystemNoticePart(
                                text = localizedContent,
                                projectCreatorUserId = content.projectCreatorUserId
                            )
                        }
                    }
                    
                    else -> null
                }

                // Unknown types, and known types whose data is missing, add nothing.
                if (extracted != null) {
                    parts.add(extracted)
                }
            }

            // 11. 如果没有有效内容，跳过此消息
            if (parts.isEmpty()) {
                // A message whose every content item produced no part is skipped.
                println("⚠️ MessageMapper: 消息内容为空，跳过 - id:${entity.id}")
                return@forEach
            }

            // 12. 判断消息的类型
            val messageType = when {
                // 如果包含系统通知，设置传入的消息的类型MessageType为 "系统消息"
                parts.any { it is SystemNoticePart } -> GroupChatMessageType.SYSTEM_MESSAGE
                // 如果发送消息的用户是自己，设置传入的消息的类型MessageType为 "自己发送的消息"
                entity.senderImUserId == currentUserId -> GroupChatMessageType.SELF_MESSAGE
                // 如果发送消息是马卡龙，设置传入的消息的类型MessageType为 "马卡龙消息"
                entity.senderImUserId.lowercase().startsWith("macaron_") -> {
                    // 判断是否是自己拥有的马卡龙
                    if (entity.senderImUserId.substring(8) == currentUserId) GroupChatMessageType.MY_MACARON_MESSAGE
                    else GroupChatMessageType.MACARON_MESSAGE
                }
                // 如果以上都不是，设置传入的消息的类型MessageType为 "其它用户"
                else -> GroupChatMessageType.OTHER_USER_MESSAGE
            }
            
            // 13. 提取项目创建者ID（如果有）
            val projectCreatorUserId = messageData.messageContentList
                .firstNotNullOfOrNull { it.projectCreatorUserId }
            
            // 14. 将 ContentPart 转换为 ItemContent（用于 UI 展示）
            val contentBlocks = mutableListOf<MessageBlock>()
            // Text, user mentions and macaron mentions pile up in pendingTextItems as one inline
            // run. Markdown closes the run into a block but stays in the same text item, while a
            // share or system notice closes the whole text item and stands as an item of its own.
            val pendingTextItems = mutableListOf<MessageInline>()
            val uiItems = mutableListOf<ItemContent>()

            // 14.1 遍历消息内容列表
            for (part in parts) {
                when (part) {
                    // 如果为 TextPart（普通文本）
                    is TextPart ->
                        // 累积到 pendingTextItems 中
                        pendingTextItems.add(Text(part.text))

                    // 如果为 UserMentionPart（@ 用户）
                    is UserMentionPart ->
                        pendingTextItems.add(MentionUser(part.nickname))

                    // 如果为 MacaronMentionPart（@ 马卡龙）
                    is MacaronMentionPart ->
                        pendingTextItems.add(MentionMacaron(part.nickname))

                    // 如果为 MarkdownPart（markdown 格式）
                    is MarkdownPart -> {
                        // 先将累积的 pendingTextItems 添加到 contentBlocks（InlineElements）
                        if (pendingTextItems.isNotEmpty()) {
                            // Flushing before the markdown keeps the order: Text "a", Markdown
                            // "m", Text "b" become the blocks Inline[a], Markdown m and Inline[b]
                            // inside one TextContent.
                            contentBlocks.add(InlineElements(pendingTextItems.toList()))
                            pendingTextItems.clear()
                        }
                        // 再添加 MarkdownBlock
                        contentBlocks.add(MarkdownBlock(part.markdown))
                    }

                    // 如果为 SharePart（分享项目）
                    is SharePart -> {
                        // Example: Text, Share, Text give TextContent, ProjectContent,
                        // TextContent, which become three list items.
                        flushInline(contentBlocks, pendingTextItems, uiItems)
                        uiItems.add(ProjectContent(part.shareInfo))
                    }

                    // 如果为 SystemNoticePart（系统通知）
                    is SystemNoticePart -> {
                        // A system notice likewise ends the current text item, so text before and
                        // after it lands in separate TextContent items.
                        flushInline(contentBlocks, pendingTextItems, uiItems)
                        uiItems.add(SystemNoticeContent(part.text))
                    }
                }
            }

            // 14.2 处理剩余的累积内容
            flushInline(contentBlocks, pendingTextItems, uiItems)

            // 15. 构建 UI 展示的头像和名称信息
            val avatarInfo = when (messageType) {
                // messageType was chosen by first match: a system notice outranks every sender
                // check, then the login user's own id, then a "macaron_" prefix. A prefixed sender
                // whose stripped id equals the login user is MY_MACARON_MESSAGE. SELF_MESSAGE
                // carries no sender info.
                GroupChatMessageType.SELF_MESSAGE -> null
                GroupChatMessageType.MACARON_MESSAGE, GroupChatMessageType.MY_MACARON_MESSAGE -> {
                    // Macaron 消息：显示 "Macaron · 用户的nickname"（包含自己拥有的马卡龙消息）
                    val nn = member?.nickname ?: "未知成员"
                    // A macaron sender with no member record shows the fixed fallback name after
                    // the "Macaron · " prefix, and no colour.
                    val macaronName = "Macaron · $nn"
                    AvatarInfo(
                        nickname = macaronName,
                        avatar = null,
                        isMacaron = true,
                        macaronColor = member?.macaronColor
                    )
                }
                else -> {
                    // 其他消息：显示成员名称和头像
                    val nn = member?.nickname ?: entity.senderImUserId
                    // Other users and system messages fall back to the raw senderImUserId as the
                    // name, and to a null avatar when no member is found.
                    AvatarInfo(
                        nickname = nn,
                        avatar = member?.avatar,
                        isMacaron = false,
                        macaronColor = null
                    )
                }
            }
            
            // 16. 判断是否@了Macaron（用于列表预览）
            val isMentionedInPreview = parts.any { it is MacaronMentionPart }

            // 17. 构建 MessageListItem 列表（拍平的消息条目）
            val listItems = uiItems.mapIndexed { index, contentBlock ->
                // 17.1 生成唯一 ID（如果有多个 item，添加后缀）
                // itemId：item的唯一标识
                val itemId = when {
                    // With three items, message "m1" yields "m1_0", "m1_1" and "m1_2"; a single
                    // item keeps "m1", so item ids stay unique within the list.
                    uiItems.size > 1 -> "${entity.id}_$index"
                    else -> entity.id
                }

                // 17.2 构建 MessageListItem
                MessageListItem(
                    id = itemId,
                    originalMessageId = entity.id,
                    seq = entity.seq,  // 从 entity 中获取 seq
                    type = messageType,
                    senderInfo = avatarInfo,
                    content = contentBlock,
                    timestamp = entity.timestamp,  // 从 entity 中获取 timestamp
                    status = MessageStatus.fromValue(entity.status),  // 使用 MessageEntity 中的 status
                    hasMentionedMacaron = isMentionedInPreview
                )
            }

            // 18. 如果没有有效的 listItems，跳过此消息
            if (listItems.isEmpty()) {
                println("⚠️ MessageMapper: 无法生成 listItems，跳过 - id:${entity.id}")
                return@forEach
            }

            // 19. 构建 GroupChatMessage
            val message = GroupChatMessage(
                id = entity.id,
                senderImUserId = entity.senderImUserId,
                backendMessageId = entity.backendMessageId,
                seq = entity.seq,
                type = messageType,
                timestamp = entity.timestamp,
                status = MessageStatus.fromValue(entity.status),  // 使用 MessageEntity 中的 status
                listItems = listItems,
                projectCreatorUserId = projectCreatorUserId
            )
            
            // The output keeps the entity order; skipped entities simply leave nothing behind.
            messages.add(message)
        }
        
        return messages
    }
    
    /**
     * 获取远程历史消息（API + SDK 合并）
     */
    suspend fun fetchRemoteHistory(
        imGroupId: String,
        groupChatId: String,
        lastMessageId: String?,
        lastSeq: Long?
    ): SyncResult {
        // Same two-source merge as syncHistory with pages of 30, but awaited, saved and converted
        // before returning.
        return try {
            // 并行调用 API 和 SDK：IO 线程并发执行
            val (apiMessages, sdkMessages) = withContext(Dispatchers.IO) {
                val apiDeferred = async { fetchGroupMessages(groupChatId, lastMessageId, count = 30) }
                val sdkDeferred = async { fetchMessagesFromSeq(imGroupId, lastSeq ?: 0L) }
                apiDeferred.await() to sdkDeferred.await()
            }
            val merged = mergeMessages(apiMessages, sdkMessages, imGroupId, groupChatId)

            // 保存到本地数据库
            merged.forEach { database.messageDao().insert(it) }

            // 获取所有唯一的 senderImUserId 列表
            val senderImUserIds = merged.map { it.senderImUserId }.distinct()

            // 批量拉取成员信息
            withContext(Dispatchers.IO) {
                _database.findMembersByImUserIds(senderImUserIds)
            }

            val models = toMessageModels(merged)
            println("✅ GroupChatRepository: 服务器返回历史消息 ${models.size} 条")

            // Empty is returned when no message converts, even if rows were saved.
            if (models.isEmpty()) SyncResult.Empty else SyncResult.Success(models)
        } catch (e: Exception) {
            println("❌ GroupChatRepository: 获取历史消息失败 - ${e.message}")
            // Database or conversion failures return Error carrying the exception; fetch failures
            // never get here because each fetch returns an empty list instead.
            SyncResult.Error(e)
        }
    }
    
    /**
     * 获取初始消息
     */
    suspend fun fetchInitialMessages(imGroupId: String, groupChatId: String): SyncResult {
        // Same flow as syncFromServer but awaited. Here any exception is returned as Empty rather
        // than Error.
        return try {
            // 并行调用 API 和 SDK：IO 线程并发执行
            val (apiMessages, sdkMessages) = withContext(Dispatchers.IO) {
                val apiDeferred = async { fetchGroupMessages(groupChatId, null, count = 50) }
                val sdkDeferred = async { fetchLatestMessages(imGroupId) }
                apiDeferred.await() to sdkDeferred.await()
            }
            val merged = mergeMessages(apiMessages, sdkMessages, imGroupId, groupChatId)

            // 保存到本地数据库
            database.messageDao().insertAll(merged)

            // 获取所有唯一的 senderImUserId 列表
            val senderImUserIds = merged.map { it.senderImUserId }.distinct()
            
            // 批量拉取成员信息
            withContext(Dispatchers.IO) {
                _database.findMembersByImUserIds(senderImUserIds)
            }
            
            val models = toMessageModels(merged)
            println("✅ GroupChatRepository: 服务器返回 ${models.size} 条消息")
            
            if (models.isEmpty()) SyncResult.Empty else SyncResult.Success(models)
        } catch (e: Exception) {
            println("❌ GroupChatRepository: 获取初始消息失败 - ${e.message}")
            SyncResult.Empty
        }
    }
    
    /**
     * 发送消息（在 IO 线程执行）
     */
    suspend fun sendMessage(imGroupId: String, groupChatId: String, payload: SendMessagePayload): Result<Unit> {
        return withContext(Dispatchers.IO) {
            Result.success(Unit)
        }
    }
    
    /**
     * 处理新接收到的消息（由 IMSyncManager 转发）
     */
    suspend fun onNewMessage(entity: MessageEntity) {
        val imGroupId = entity.imGroupId
        println("📨 Repository: 收到 IMSyncManager 转发的新消息 - msgId=${entity.id}")

        // 转换为 GroupChatMessage 并发射到 Flow
        val models = toMessageModels(listOf(entity))
        // The conversion result is emitted even when the message was skipped, in which case an
        // empty list goes out to collectors.
        getMessageFlow(imGroupId).emit(models)
    }
    
    /**
     * 加载本地历史消息（lastSeq 之前的消息，用于滚动加载）
     */
    private suspend fun loadLocalHistoryBefore(imGroupId: String, lastSeq: Long, count: Int): List<GroupChatMessage> {
        // 按 seq 加载
        val entities = database.getMessagesBefore(imGroupId, lastSeq, count)
        // Entities are converted in the order the database returns them; skipped ones leave the
        // result shorter than count.
        return toMessageModels(entities)
    }
    
    /**
     * 加载更多历史消息
     */
    suspend fun loadHistory(
        imGroupId: String,
        groupChatId: String,
        lastMessageId: String?,
        lastSeq: Long?,
        count: Int
    ): SyncResult {
        // 有 lastSeq：先从本地数据库加载更早的消息
        if (lastSeq != null) {
            println("🔄 GroupChatRepository: 加载历史消息 lastSeq=$lastSeq")

            // 先尝试从数据库加载更多
            val localHistory = loadLocalHistoryBefore(
                imGroupId,
                lastSeq,
                count
            )

            // Local rows win: they are returned at once and the background syncHistory only
            // refreshes the database.
            if (localHistory.isNotEmpty()) {
                println("✅ GroupChatRepository: 有本地历史数据 ${localHistory.size} 条，立即返回")

                // 后台同步历史消息（不等待）
                scope.launch {
                    syncHistory(imGroupId, groupChatId, lastMessageId, lastSeq)
                }

                return SyncResult.Success(localHistory)
            }

            // A null lastSeq, or an empty local page, falls through to the awaited remote fetch.
            println("⚠️ GroupChatRepository: 无本地历史数据，等待服务器...")
        }

        // 无 lastSeq 或本地无历史数据：从服务器获取
        return fetchRemoteHistory(imGroupId, groupChatId, lastMessageId, lastSeq)
    }

    /**
     * 加载最新消息（优先返回本地数据）
     */
    suspend fun loadMessages(imGroupId: String, groupChatId: String, count: Int): SyncResult {
        // 1. 首先尝试从数据库读取现有消息（最新 N 条）
        val localMessages = loadLatestLocal(imGroupId, count)

        // 2. 如果有本地消息（且不是仅一条系统消息），立即返回并后台继续同步
        if (localMessages.isNotEmpty() && !(localMessages.size == 1 && localMessages.first().type == GroupChatMessageType.SYSTEM_MESSAGE)) {
            // A lone system message counts as no data, so a group whose only local row is its
            // notice still waits for the server.
            println("✅ GroupChatRepository: 有本地数据 ${localMessages.size} 条，立即返回")

            // 后台同步（不等待）
            scope.launch {
                // The highest local seq becomes the threshold: if the local max is 120, only
                // fetched messages above 120 are emitted to the flow.
                syncFromServer(imGroupId, groupChatId, localMessages.maxOfOrNull { it.seq } ?: 0L)
            }

            return SyncResult.Success(localMessages)
        }

        // 3. 如果没有有效本地消息，等待服务器返回
        println("⚠️ GroupChatRepository: 无有效本地数据，等待服务器...")
        // The caller waits for both remote sources; the merged result is saved before it is
        // returned.
        return fetchInitialMessages(imGroupId, groupChatId)
    }

    /**
     * 从数据库读取最新消息
     */
    private suspend fun loadLatestLocal(imGroupId: String, count: Int): List<GroupChatMessage> {
        // The database sets the order and the count; conversion keeps that order.
        val entities = database.getLatestMessages(imGroupId, count)
        return toMessageModels(entities)
    }
}

/**
 * Ends the current run of text: pending inline pieces become one InlineElements block, and the
 * blocks gathered so far become one TextContent item of the list. Both lists are cleared.
 */
private fun flushInline(
    contentBlocks: MutableList<MessageBlock>,
    pendingTextItems: MutableList<MessageInline>,
    uiItems: MutableList<ItemContent>
) {
    if (pendingTextItems.isNotEmpty()) {
        // toList takes a copy, so the clear that follows leaves the stored block intact; without
        // the copy the block would share the list and lose its items.
        contentBlocks.add(InlineElements(pendingTextItems.toList()))
        pendingTextItems.clear()
    }
    if (contentBlocks.isNotEmpty()) {
        // Each call can add at most one TextContent, holding every block since the previous flush,
        // and leaves both working lists empty for the next run.
        uiItems.add(TextContent(contentBlocks.toList()))
        contentBlocks.clear()
    }
}
