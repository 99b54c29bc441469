/*
 * Keeps a local database copy of each group's member list in step with a server API and the IM
 * SDK, and publishes the currently opened group's list as a StateFlow. syncGroupMembers emits the
 * stored list first and then runs syncMembersInBackground. That method fetches members, merges
 * them into member rows and group-member relation rows through mergeAndSaveMembers, and on success
 * the stored list is emitted again. A subscription started in init reacts to app-wide member
 * events by deleting stored relations or clearing the in-memory cache. syncWithRetry is a separate
 * API-only path that keeps retrying network-looking failures.
 */
package app.conversation

import android.app.Application
import app.events.AppContext
import app.events.MemberEvent
import app.im.entity.GroupMemberInfo
import app.im.entity.GroupMemberRelation
import chat.message.GroupInfo
import app.im.entity.MemberEntity
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.GetGroupChatMemberListRequest
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * 群成员仓库
 * 
 * 职责：
 * 1. 提供群成员列表的响应式 Flow
 * 2. 管理成员数据的本地缓存
 * 3. 后台同步成员列表（API + SDK）
 */
class GroupMemberRepository(application: Application) {
    
    private val database: LocalDatabase = LocalDatabase.getInstance(application)
    /**
     * The SupervisorJob means a failing child (one sync launch, or the event collector) does not
     * cancel the scope, so later launches from syncGroupMembers still run; work runs on
     * Dispatchers.Default.
     */
    val scope: kotlinx.coroutines.CoroutineScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default)
    
    // 群组成员列表的响应式数据流
    private val groupMemberFlows = mutableMapOf<String, MutableStateFlow<List<GroupMemberInfo>>>()
    
    // 成员缓存（内存）
    private val memberCache = mutableMapOf<String, MemberEntity>()
    
    /**
     * The event subscription is started during construction, so every instance listens to member
     * events before any sync is requested; the collector runs in scope.
     */
    init {
        println("✅ GroupMemberRepository: 初始化")

        println("✅ GroupMemberRepository: 注册 SDK 群组监听器")
        
        // 订阅成员变化通知（人员被踢、新成员加入）
        AppContext.getInstance().memberEvents
            .asSharedFlow()
            .onEach { event ->
                when (event) {
                    is MemberEvent.SelfKicked -> {
                        // The database delete runs in a new IO scope not tied to scope, while the
                        // flow entry is removed right away, so the entry is gone before the rows
                        // are deleted.
                        println("🔔 GroupMemberRepository: 当前用户被踢出群组 - groupId=${event.groupId}, reason=${event.reason}")
                        // 从本地数据库删除群成员数据（在 IO 线程）
                        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                            try {
                                database.deleteAllGroupMembers(event.groupId)
                                println("✅ GroupMemberRepository: 已删除本地群成员数据 - groupId=${event.groupId}")
                            } catch (e: Exception) {
                                println("❌ GroupMemberRepository: 删除本地群成员数据失败 - ${e.message}")
                            }
                        }
                        // 清除缓存
                        groupMemberFlows.remove(event.groupId)
                    }
                    is MemberEvent.MembersLeave -> {
                        println("🔔 GroupMemberRepository: 人员退群 - groupId=${event.groupId}, members=${event.members.size}")
                        // Deletes only the listed users' relations for this group, then clears the
                        // whole memberCache, entries for all groups included, on the IO thread
                        // after the delete.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                database.deleteGroupMembers(
                                    "",
                                    event.groupId,
                                    event.members.map { it.imUserId }
                                )
                                memberCache.clear()
                                println("✅ GroupMemberRepository: 已删除退群成员关系")
                            } catch (e: Exception) {
                                println("❌ GroupMemberRepository: 删除退群成员关系失败 - ${e.message}")
                            }
                        }
                    }
                    is MemberEvent.MembersJoin -> {
                        println("🔔 GroupMemberRepository: 新成员加入 - groupId=${event.groupId}, members=${event.members.size}")
                        // A join only clears the in-memory cache; the database gains the new
                        // members on the next sync.
                        memberCache.clear()
                    }
                }
            }
            .launchIn(scope)
        println("✅ GroupMemberRepository: 訂閱成員變化通知")
    }
    
    /**
     * 后台同步成员列表
     * 
     * @param groupId 应用群组 ID
     * @param groupChatId IM 群组 ID
     */
    private suspend fun syncMembersInBackground(groupId: String, groupChatId: String?): Boolean {
        // Returns true only after a fetched list was merged and offered to a registered flow. It
        // returns false when the API yields an empty list while groupChatId is set, or when any
        // exception escapes. Without groupChatId an empty SDK result still returns true, because
        // mergeAndSaveMembers returns early on an empty list.
        try {
            val members: List<GroupMemberInfo> = if (groupChatId != null) {
                // 有 groupChatId，同时从 API 和 SDK 获取成员列表
                println("🔄 GroupMemberRepository: 后台同步成员列表（API + SDK）...")
                val apiMembers = fetchMembersFromApi(groupChatId)
                val sdkMembers = fetchMembersFromSdk(groupId)
                // 当前策略：优先使用 API 数据
                if (apiMembers.isEmpty()) {
                    // An empty API list counts as failure, so nothing is written and no flow is
                    // updated; a fetch error and a group with zero members look the same here.
                    println("❌ GroupMemberRepository: API 获取成员列表失败，同步中止")
                    return false
                }
                println("✅ GroupMemberRepository: 从 API+SDK 获取成员列表")
                apiMembers
            } else {
                // 无 groupChatId，只从 SDK 获取
                val sdkMembers = fetchMembersFromSdk(groupId)
                println("✅ GroupMemberRepository: 只从 SDK 获取成员列表（无 groupChatId）")
                sdkMembers
            }
            
            // 合并到本地数据库（避免覆盖已有数据）
            mergeAndSaveMembers(groupId, members)
            
            // 通知 Flow 更新（如果有观察者）
            synchronized(groupMemberFlows) {
                // Only a flow already registered for this groupId receives the list; if none
                // exists, nothing is emitted here. The map is locked while it is read.
                groupMemberFlows[groupId]?.value = members
            }
            
            println("✅ GroupMemberRepository: 同步并通知成员列表，数量=${members.size}")
            return true
        } catch (e: Exception) {
            println("❌ GroupMemberRepository: 后台同步失败 - ${e.message}")
            return false
        }
    }
    
    /**
     * 从 SDK 获取群成员列表
     * 
     * @param groupId 群组 ID
     * @return 群成员信息列表
     */
    private suspend fun fetchMembersFromSdk(groupId: String): List<GroupMemberInfo> {
        // Pages through the SDK: each request passes nextSeq (starting at 0), the callback stores
        // the returned nextSeq, and the loop stops when it comes back as 0. For example, a first
        // page with a nonzero nextSeq followed by a page with nextSeq 0 gives both pages
        // concatenated. Any page error returns an empty list for the whole fetch, and pages
        // already collected are dropped.
        val allMembers = mutableListOf<GroupMemberInfo>()
        var nextSeq = 0L
        do {
        // Bridges the SDK callback into a suspend call. Resuming with null on error lets the elvis
        // below return from the function.
        val page = suspendCancellableCoroutine<List<GroupMemberInfo>?> { continuation ->
            V2TIMManager.getGroupManager().getGroupMemberList(
                groupId,
                0, // filter: 0 = 获取所有成员
                nextSeq, // nextSeq (long)
                object : V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult> {
                    override fun onSuccess(result: com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult?) {
                        // A null result or a null member list gives an empty page. The SDK userID
                        // fills both imUserId and userId, and the ID and colour fields stay null.
                        val memberList = result?.memberInfoList?.map { sdkMember ->
                            GroupMemberInfo(
                                imUserId = sdkMember.userID,
                                memberId = null, // SDK 不提供
                                userId = sdkMember.userID, // SDK 的 userID 即是 imUserId
                                nickname = sdkMember.nickName,
                                avatar = sdkMember.faceUrl,
                                macaronMemberId = null,
                                macaronImUserId = null,
                                macaronColor = null,
                                macaronThemeColor = null,
                                role = sdkMember.role,
                                joinTime = sdkMember.joinTime,
                                // 可扩展字段：nameCard, memberCustomField, muteUntil
                            )
                        } ?: emptyList()
                        
                        println("✅ SDK: 获取到 ${memberList.size} 个成员")
                        // nextSeq is written before resume, so the while condition sees this
                        // page's value; a null result yields 0 and ends paging.
                        nextSeq = result?.nextSeq ?: 0L
                        continuation.resume(memberList)
                    }
                    
                    override fun onError(code: Int, desc: String?) {
                        println("❌ SDK: 获取成员列表失败 - code=$code, desc=$desc")
                        continuation.resume(null)
                    }
                }
            )
        } ?: return emptyList()
        allMembers.addAll(page)
        } while (nextSeq != 0L)
        return allMembers
    }
    
    /**
     * 从 API 拉取成员列表
     * 
     * @param groupChatId IM 群组 ID
     * @return 群成员信息列表
     */
    private suspend fun fetchMembersFromApi(groupChatId: String): List<GroupMemberInfo> {
        // Every failure path (exception, unsuccessful response, null data) returns an empty list,
        // so callers only see "empty" and must treat it as failure.
        return try {
            val groupChatService = GroupChat(NetworkManager.shared)
            val request = GetGroupChatMemberListRequest(groupChatId)
            // 直接执行网络请求（会对 IO 异常进行抛出）
            val response = groupChatService.GetGroupChatMemberList(request)
            
            if (response.success && response.data != null) {
                // 安全取出列表
                val dataObj = response.data
                // A null member list inside the data object also becomes an empty list.
                val memberApiList = when (dataObj) {
                    null -> emptyList()
                    else -> dataObj.groupChatMemberList ?: emptyList()
                }
                // Every API member gets role 0 and a null joinTime, so relations saved from API
                // data never carry SDK roles or join times.
                val members = memberApiList.map { apiMember ->
                    GroupMemberInfo(
                        imUserId = apiMember.imUserId,
                        memberId = apiMember.groupChatMemberId,
                        userId = apiMember.userId,
                        nickname = apiMember.nickname,
                        avatar = apiMember.avatar,
                        macaronMemberId = apiMember.groupChatMacaronMemberId,
                        macaronImUserId = apiMember.macaronImUserId,
                        macaronColor = apiMember.macaronColor,
                        macaronThemeColor = apiMember.macaronThemeColor,
                        role = 0, // API 不提供，默认为普通成员（0）
                        joinTime = null // API 不提供加入时间
                    )
                }
                
                println("✅ API: 获取到 ${members.size} 个成员")
                members
            } else {
                println("❌ API: 获取成员列表失败")
                emptyList()
            }
        } catch (e: Exception) {
            println("❌ API: 获取成员列表失败 - ${e.message}")
            emptyList()
        }
    }
    
    /**
     * 合并保存成员列表（避免覆盖已有数据）
     * 
     * @param groupId 群组 ID
     * @param members 新的成员列表
     */
    private suspend fun mergeAndSaveMembers(groupId: String, members: List<GroupMemberInfo>) {
        // An empty list returns before any database access, so stale relations are not removed in
        // that case either.
        if (members.isEmpty()) return
        
        val now = System.currentTimeMillis()
        
        // 1. 批量查询已有的成员信息（避免循环中重复查询数据库）
        val incomingImUserIds = members.map { it.imUserId }
        // A single batch lookup of existing member rows replaces per-member queries. If imUserIds
        // repeat, associateBy keeps the last row for each.
        val existingMembers = database.findMembersByImUserIds(incomingImUserIds)
        val existingMembersMap = existingMembers.associateBy { it.imUserId }
        
        // 1.5 查询旧的成员列表，用于找出已退群的成员
        val oldGroupMemberList = database.getGroupMemberList(groupId)
        val oldGroupMemberIds = oldGroupMemberList.map { it.imUserId }.toSet()
        val newGroupMemberIds = members.map { it.imUserId }.toSet()
        // Set difference of stored and incoming IDs. For example, stored {a, b, c} and incoming
        // {b, c, d} gives {a}, whose relation is deleted after the upserts.
        val removedMemberIds = oldGroupMemberIds - newGroupMemberIds
        
        // 2. 转换为 MemberEntity（合并模式：保留 API 未提供的字段）
        val memberEntities = members.map { member ->
            val existing = existingMembersMap[member.imUserId]
            
            // For a known member, each nullable incoming field falls back to the stored value,
            // while nickname is always taken from the incoming member and createdAt is kept. New
            // members use incoming values with createdAt equal to now.
            if (existing != null) {
                // 已存在：保留 API 未提供的字段
                MemberEntity(
                    imUserId = member.imUserId,
                    userId = member.userId ?: existing.userId,
                    nickname = member.nickname,
                    avatar = member.avatar ?: existing.avatar,
                    macaronImUserId = member.macaronImUserId ?: existing.macaronImUserId,
                    macaronColor = member.macaronColor ?: existing.macaronColor,
                    macaronThemeColor = member.macaronThemeColor ?: existing.macaronThemeColor,
                    lastFetchTime = now,
                    createdAt = existing.createdAt, // 保留创建时间
                    updatedAt = now
                )
            } else {
                // 新增：直接插入
                MemberEntity(
                    imUserId = member.imUserId,
                    userId = member.userId,
                    nickname = member.nickname,
                    avatar = member.avatar,
                    macaronImUserId = member.macaronImUserId,
                    macaronColor = member.macaronColor,
                    macaronThemeColor = member.macaronThemeColor,
                    lastFetchTime = now,
                    createdAt = now,
                    updatedAt = now
                )
            }
        }
        
        // 3. 构建群成员关系数据
        val groupMemberRelations = members.map { member ->
            GroupMemberRelation(
                imGroupId = groupId,
                imUserId = member.imUserId,
                memberId = member.memberId,
                userId = member.userId,
                macaronMemberId = member.macaronMemberId,
                role = member.role,
                joinTime = member.joinTime,
                createdAt = now,
                updatedAt = now
            )
        }
        
        // 4. 批量保存到数据库
        database.upsertMembers(ArrayList(memberEntities))
        // 保存群成员关系
        database.insertGroupMembers(groupMemberRelations)
        
        // 5. 删除已退出的成员关系（旧列表有但新列表没有的成员）
        if (removedMemberIds.isNotEmpty()) {
            // Runs after the upsert and relation insert, and removes only relations for IDs
            // missing from the new list; the member rows themselves stay.
            database.deleteGroupMembers("", groupId, removedMemberIds.toList())
            println("🗑️ GroupMemberRepository: 删除已退群成员关系，数量=${removedMemberIds.size}")
        }
        
        // Merged count is the number of rows found in the batch lookup; new count is the rest of
        // the incoming list.
        println("✅ GroupMemberRepository: 保存成员到本地，数量=${memberEntities.size}（合并 ${existingMembersMap.size} 个，新增 ${memberEntities.size - existingMembersMap.size} 个，删除 ${removedMemberIds.size} 个）")
    }
    
    /**
     * API 同步 + 重试 + 超时控制（单次超时 3000ms，网络错误时持续重试）
     * 
     * @param groupId 应用群组 ID
     * @param groupChatId IM 群组 ID（可能为 null）
     */
    private suspend fun syncWithRetry(
        groupId: String,
        groupChatId: String?
    ) {
        // An API-only path. It never queries the SDK and never pushes to a flow; without
        // groupChatId it returns with nothing saved.
        if (groupChatId == null) {
            println("⚠️ GroupMemberRepository: 无 groupChatId，无法同步")
            return
        }
        
        val groupChatService = GroupChat(NetworkManager.shared)
        
        var retryCount = 0
        // Loops until a successful save, a non-network error, or cancellation; there is no cap on
        // attempts.
        while (true) {
            // 检查协程是否取消
            if (!currentCoroutineContext().isActive) {
                // The explicit check lets cancellation end the loop at the start of each attempt,
                // before another request is sent.
                throw kotlinx.coroutines.CancellationException("Coroutine was cancelled")
            }
            
            // Per-attempt start time, used below to pace retries.
            val startTime = System.currentTimeMillis()
            
            try {
                val request = GetGroupChatMemberListRequest(groupChatId)
                // 调用 API（带超时）
                val response = withTimeout(3000L) {
                    // 执行网络请求（异常由调用层处理）
                    groupChatService.GetGroupChatMemberList(request)
                }
                
                // 处理结果
                if (response.success && response.data != null) {
                    // 安全取出 data
                    val d = response.data
                    val dataList = when (d) {
                        null -> emptyList()
                        else -> d.groupChatMemberList ?: emptyList()
                    }
                    val members = dataList.map { apiMember ->
                        GroupMemberInfo(
                            imUserId = apiMember.imUserId,
                            memberId = apiMember.groupChatMemberId,
                            userId = apiMember.userId,
                            nickname = apiMember.nickname,
                            avatar = apiMember.avatar,
                            macaronMemberId = apiMember.groupChatMacaronMemberId,
                            macaronImUserId = apiMember.macaronImUserId,
                            macaronColor = apiMember.macaronColor,
                            macaronThemeColor = apiMember.macaronThemeColor,
                            role = 0,
                            joinTime = null
                        )
                    }
                    
                    // 成功，保存
                    mergeAndSaveMembers(groupId, members)
                    println("✅ GroupMemberRepository: 同步成功（重试 $retryCount 次）- 成员数=${members.size}")
                    return
                } else {
                    // An unsuccessful response or null data becomes an exception. It goes through
                    // the same classification, so it is retried only if its message mentions
                    // "timeout" or "network".
                    throw Exception("API returned error: ${response.message}")
                }
                
            } catch (e: CancellationException) {
                // 协程取消，直接抛出
                throw e
            } catch (e: Exception) {
                // 检查是否为超时或网络错误
                val isTimeout = e is java.net.SocketTimeoutException ||
                                e is java.net.UnknownHostException ||
                                e is java.net.ConnectException ||
                                e is java.io.IOException ||
                                e.message?.contains("timeout", ignoreCase = true) == true ||
                                e.message?.contains("network", ignoreCase = true) == true
                
                // Network-looking errors are any IOException (its listed subclasses included) or a
                // message containing "timeout" or "network", case-insensitive.
                if (!isTimeout) {
                    // 非超时错误，立即失败
                    println("❌ GroupMemberRepository: 同步失败（非超时错误）- ${e.message}")
                    // Any other error ends the sync and is rethrown to the caller.
                    throw e
                }
                
                // 计算本次耗时（秒）
                val elapsed = (System.currentTimeMillis() - startTime) / 1000.0
                
                // Counts failed attempts; the success log reports it.
                retryCount++
                
                if (elapsed < 1.0) {
                    // 耗时不足 1 秒，等待到 1 秒后重试
                    val waitTime = (1.0 - elapsed) * 1000
                    println("⏱️ GroupMemberRepository: 网络错误（耗时 ${"%.2f".format(elapsed)}秒），等待 ${"%.2f".format(waitTime / 1000)}秒后重试...")
                    // Paces attempts to about one second. For example, a failure after 0.3 s waits
                    // 700 ms, while a failure after 1.0 s or more retries at once.
                    delay(waitTime.toLong())
                } else {
                    // 已超过 1 秒，立即重试
                    println("⏱️ GroupMemberRepository: 网络错误（耗时 ${"%.2f".format(elapsed)}秒），立即重试...")
                }
                
                // 继续重试
            }
        }
    }
    
    // 当前打开的群组的成员列表（syncGroupMembers 填充）
    private val mutableAllMembers = MutableStateFlow<List<GroupMemberInfo>>(emptyList())
    /**
     * Read-only view for observers. In the code here it is written only by syncGroupMembers, so it
     * holds whichever group was synced last.
     */
    val allMembers: StateFlow<List<GroupMemberInfo>> = mutableAllMembers.asStateFlow()

    /**
     * 预加载群成员（创建群聊后使用）
     */
    suspend fun syncLocalGroupMembers(groupInfo: GroupInfo, groupChatId: String?): Boolean =
        syncMembersInBackground(groupInfo.imGroupId, groupChatId)

    /**
     * 先发出本地成员列表，再后台同步（API + SDK）后发出新列表
     */
    fun syncGroupMembers(groupId: String, groupChatId: String?) {
        // Returns at once; the work runs in scope. The stored list is emitted first, and after a
        // successful sync the list is re-read from the database, so observers see merged rows
        // rather than the raw fetched list.
        scope.launch {
            mutableAllMembers.value = database.getGroupMemberList(groupId)
            if (syncMembersInBackground(groupId, groupChatId)) {
                mutableAllMembers.value = database.getGroupMemberList(groupId)
            }
        }
    }

    /**
     * 更新本地保存的群名（群组信息表）
     */
    suspend fun updateGroupName(groupId: String, name: String, groupChatId: String?) {
        // Does nothing when no group row is stored. A stored groupChatId is kept, and the passed
        // one is used only when none is stored.
        val entity = database.getGroupInfoByImGroupId(groupId) ?: return
        database.upsertGroup(entity.copy(groupName = name, groupChatId = entity.groupChatId ?: groupChatId, updatedAt = System.currentTimeMillis()))
        println("✅ GroupMemberRepository: 更新群名 - $name")
    }
    
    companion object {
        // 单例
        @Volatile
        private var INSTANCE: GroupMemberRepository? = null
        
        /**
         * 获取 GroupMemberRepository 实例
         */
        fun getInstance(application: Application): GroupMemberRepository {
            // Double-checked locking on the @Volatile field. Only the first call's Application
            // builds the instance, and later arguments are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: GroupMemberRepository(application).also { INSTANCE = it }
            }
        }
    }
}
