/*
 * Keeps group details as observable per-group state: each group starts from its row in the local
 * database, then is refreshed by merging a server API lookup with an IM SDK lookup, and the merged
 * result is written back to the database and pushed into the group's flow. An app-wide group event
 * stream also pushes changes into flows that already exist, and sets dissolved groups to null.
 * Quitting or dissolving calls the server, deletes local member rows, refreshes the conversation
 * list and drops the cached flows for that group. A separate list of joined groups is refreshed
 * from the server's group list. One shared instance is reached through getInstance.
 */
package app.conversation

import android.app.Application
import app.events.AppContext
import app.im.entity.GroupInfoEntity
import chat.message.GroupInfo
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.DestroyGroupChatRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatListRequest
import com.selvedex.macaron.shared.network.models.GetGroupChatRequest
import com.selvedex.macaron.shared.network.models.QuitGroupChatRequest
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/// 群组信息仓库
///
/// 双存储架构：
/// - 本地存储：LocalDatabase
/// - 服务端：通过 API 获取
///
/// 核心方法：
/// 1. getGroupFlow() - 订阅群组信息变化（同时返回本地和服务端数据）
/// 2. getGroupInfoLocal() - 获取本地群组信息（立即返回，后台同步）
/// 3. syncGroupInfo() - 从 API + SDK 同步最新数据并保存
/// 4. fetchGroupInfoFromApi() / fetchGroupInfoFromSdk() - 获取群组信息
/// 5. dissolveGroup() / quitGroup() - 群组操作
class GroupInfoRepository(
    private val application: Application
) {
    /**
     * Lazily created process-wide instance, guarded by double-checked locking on the companion
     * object.
     */
    companion object {
        /**
         * Volatile lets a thread that skips the synchronized block still see an instance that
         * another thread has fully published.
         */
        @Volatile
        private var instance: GroupInfoRepository? = null

        /**
         * Only the Application from the first call is used; later calls return the existing
         * instance and ignore their argument.
         */
        fun getInstance(application: Application): GroupInfoRepository {
            return instance ?: synchronized(this) {
                instance ?: GroupInfoRepository(application).also {
                    instance = it
                }
            }
        }
    }

    private val localDatabase = LocalDatabase.getInstance(application)
    /**
     * SupervisorJob keeps one failing child, such as a sync, from cancelling the scope and with it
     * the event collector started in init.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)


    // MARK: - 数据存储

    private val groupFlows = mutableMapOf<String, MutableStateFlow<GroupInfo?>>()
    /**
     * Read-only views handed to callers, keyed like groupFlows; each map has its own lock, and
     * getGroupFlow takes the groupStateFlows lock before the groupFlows lock.
     */
    private val groupStateFlows = mutableMapOf<String, StateFlow<GroupInfo?>>()

    /**
     * The collector started here runs for as long as scope lives, so it covers every flow created
     * later.
     */
    init {
        println("✅ GroupInfoRepository: 初始化")

        // 注册 SDK 群组监听器
        println("✅ GroupInfoRepository: 注册 SDK 群组监听器")
        // Only groups that already have a flow are updated; events for groups nobody has
        // subscribed to are dropped and are not written to the database.
        AppContext.getInstance().groupEvents.asSharedFlow().onEach { event ->
            val delta = event.delta
            val dissolvedGroupIds: List<String> = event.dissolvedGroupIds
            synchronized(groupFlows) {
                delta.forEach { (groupId, data) ->
                    groupFlows[groupId]?.let { flow ->
                        flow.value = data
                    }
                }
                // A dissolved group's flow is set to null so subscribers see it disappear, but its
                // map entries stay, and a later getGroupFlow returns the same null-valued flow.
                dissolvedGroupIds.forEach { dissolvedGroupId ->
                    groupFlows[dissolvedGroupId]?.let { flow ->
                        flow.value = null
                    }
                }
            }
        }.launchIn(scope)

        println("✅ GroupInfoRepository: 訂閱群組信息變化通知")
    }

    // MARK: - 订阅群组信息（双存储版本）

    /// 订阅群组信息变化（同时返回本地和服务端数据）
    ///
    /// - parameter imGroupId: 群组 ID
    /// - return: 群组信息 Flow
    fun getGroupFlow(imGroupId: String): StateFlow<GroupInfo?> {
        // Repeated calls for one id return the same StateFlow, and only the first call starts a
        // load. The flow starts at null, so early collectors see null before the database row
        // arrives.
        synchronized(groupStateFlows) {
            groupStateFlows[imGroupId]?.let { return it }

            // 创建新的 Flow
            val flow = MutableStateFlow<GroupInfo?>(null)
            // Registered before the load is launched, so both the event collector and
            // syncGroupInfo can find and update it.
            synchronized(groupFlows) { groupFlows[imGroupId] = flow }

            // 异步加载和同步数据
            scope.launch {
                // 先从本地数据库读取
                val localInfo = loadGroupInfo(this@GroupInfoRepository, imGroupId)
                // The local row is shown first; the sync below replaces it with merged data,
                // unless it stops early because the API gave no result.
                flow.value = localInfo

                // 从 API + SDK 获取最新群组信息并保存
                syncGroupInfo(this@GroupInfoRepository, imGroupId, localInfo?.groupChatId)
            }

            // The entry is cached under the same id, so later calls hit the early return above.
            val stateFlow = flow.asStateFlow()
            groupStateFlows[imGroupId] = stateFlow
            return stateFlow
        }
    }

    /// 获取本地群组信息，并在后台同步最新数据
    ///
    /// - parameter imGroupId: 群组 ID
    /// - parameter groupChatId: 群组内部 ID
    /// - returns: 本地群组信息，如果不存在则返回 null
    suspend fun getGroupInfoLocal(imGroupId: String, groupChatId: String?): GroupInfo? {
        // Returns whatever the database holds without waiting for the network; the sync runs in
        // the background and only reaches a caller through an existing flow for this id.
        val localInfo = loadGroupInfo(this, imGroupId)
        localInfo?.let { info ->
            val title = info.title
            println("✅ GroupInfoRepository: 立即返回本地群组信息 - $title")
        } ?: run {
            println("⚠️ GroupInfoRepository: 本地没有群组信息，等待服务器同步")
        }

        // 后台异步从 API + SDK 同步最新数据
        scope.launch {
            syncGroupInfo(this@GroupInfoRepository, imGroupId, groupChatId)
        }

        return localInfo
    }

    // MARK: - 私有方法

    /// 从本地数据库加载群组信息
    ///
    /// - parameter imGroupId: 群组 ID
    /// - returns: 群组信息
    internal suspend fun loadGroupInfo(owner: GroupInfoRepository, imGroupId: String): GroupInfo? {
        // Reads through the given owner's database; a missing row yields null, and a null group
        // name becomes an empty title.
        val groupInfoEntity = owner.localDatabase.getGroupInfoByImGroupId(imGroupId)

        return groupInfoEntity?.let { entity ->
            GroupInfo(
                imGroupId = entity.imGroupId,
                groupChatId = entity.groupChatId,
                title = entity.groupName ?: "",
                avatarUrl = entity.avatarUrl,
                description = entity.introduction,
                accessCode = entity.accessCode,
                memberCount = entity.memberCount,
                creatorUserId = entity.creatorUserId,
                isOfficial = entity.isOfficial,
                enableMentionMacaron = entity.enableMentionMacaron
            )
        }
    }

    /// 从 API + SDK 同步最新群组信息并保存
    ///
    /// - parameter imGroupId: 群组 ID
    /// - parameter groupChatId: 群组内部 ID
    private suspend fun syncGroupInfo(owner: GroupInfoRepository, imGroupId: String, groupChatId: String?) {
        // With a groupChatId, an API result is required and the SDK result is optional; without
        // one, only the SDK is asked. For example, with groupChatId null and an SDK error, the
        // merge yields null, nothing is saved, and an existing flow is set to null.
        try {
            val apiGroupInfo: GroupInfo?
            val sdkGroupInfo: GroupInfo?

            if (groupChatId != null) {
                println("🔄 GroupInfoRepository: 后台同步群组信息（API + SDK）...")

                val apiJob = owner.scope.launch { owner.fetchGroupInfoFromApi(groupChatId) }
                val sdkJob = owner.scope.launch { owner.fetchGroupInfoFromSdk(imGroupId) }

                apiGroupInfo = try {
                    apiJob.join()
                    owner.fetchGroupInfoFromApi(groupChatId)
                } catch (e: Exception) {
                    null
                }
                sdkGroupInfo = try {
                    sdkJob.join()
                    owner.fetchGroupInfoFromSdk(imGroupId)
                } catch (e: Exception) {
                    null
                }

                // Returning here leaves both the database row and the flow at their earlier
                // values.
                if (apiGroupInfo == null) {
                    println("❌ GroupInfoRepository: API 获取群组信息失败，同步中止")
                    return
                }

                println("✅ GroupInfoRepository: 从 API+SDK 获取群组信息")
            } else {
                sdkGroupInfo = fetchGroupInfoFromSdk(imGroupId)
                apiGroupInfo = null
                println("✅ GroupInfoRepository: 只从 SDK 获取群组信息（无 groupChatId）")
            }

            // The imGroupId passed in becomes the merged identity, whatever the API data carried.
            val mergedGroupInfo = mergeGroupInfo(
                apiInfo = apiGroupInfo,
                sdkInfo = sdkGroupInfo,
                conversationId = imGroupId,
                fallbackGroupChatId = groupChatId
            )

            // The merged result is written to the database before the flow is set.
            owner.saveGroupInfoLocally(mergedGroupInfo, imGroupId)

            // Only a flow that already exists is updated; sync never creates one.
            synchronized(owner.groupFlows) {
                owner.groupFlows[imGroupId]?.value = mergedGroupInfo
            }

            val title = mergedGroupInfo?.title ?: "nil"
            println("✅ GroupInfoRepository: 同步并通知群组信息 - $title")
        } catch (e: Exception) {
            println("❌ GroupInfoRepository: 后台同步失败 - ${e.message}")
        }
    }

    /// 保存群组信息到本地数据库
    ///
    /// - parameter groupInfo: 群组信息
    /// - parameter imGroupId: 群组 ID
    suspend fun saveGroupInfoLocally(groupInfo: GroupInfo?, imGroupId: String) {
        // A null groupInfo writes nothing. Otherwise lastSyncTime, createdAt and updatedAt all get
        // the same current timestamp.
        groupInfo?.let { info ->
            val now = System.currentTimeMillis()

            val entity = GroupInfoEntity(
                imGroupId = imGroupId,
                groupChatId = info.groupChatId,
                lastSyncTime = now,
                groupName = info.title,
                memberCount = info.memberCount,
                avatarUrl = info.avatarUrl,
                introduction = info.description,
                accessCode = info.accessCode,
                creatorUserId = info.creatorUserId,
                isOfficial = info.isOfficial,
                enableMentionMacaron = info.enableMentionMacaron,
                createdAt = now,
                updatedAt = now
            )

            localDatabase.upsertGroup(entity)

            val title = info.title
            println("✅ GroupInfoRepository: 保存群组信息到本地 - $title")
        }
    }

    // MARK: - 群组管理方法

    /// 从 API + SDK 合并群组信息
    ///
    /// - parameter apiInfo: API 获取的群组信息（优先级高）
    /// - parameter sdkInfo: SDK 获取的群组信息（降级数据源）
    /// - parameter conversationId: 群组 ID
    /// - parameter fallbackGroupChatId: 群组内部 ID（作为后备）
    /// - Returns: 合并后的群组信息
    private fun mergeGroupInfo(
        apiInfo: GroupInfo?,
        sdkInfo: GroupInfo?,
        conversationId: String,
        fallbackGroupChatId: String?
    ): GroupInfo? {
        // API values win field by field, but an empty API title or a member count of zero or less
        // counts as missing. For example, API title "" with count 0 and SDK title "A" gives title
        // "A" and count 0, because the SDK lookup always reports 0.
        if (apiInfo == null && sdkInfo == null) {
            return null
        }

        // The SDK lookup always sets groupChatId to null, so in practice this resolves to the API
        // value and then the caller's fallback.
        val groupChatId = apiInfo?.groupChatId
            ?: sdkInfo?.groupChatId
            ?: fallbackGroupChatId

        val title = apiInfo?.title?.takeIf { it.isNotEmpty() }
            ?: sdkInfo?.title
            ?: ""

        val memberCount = apiInfo?.memberCount?.takeIf { it > 0 }
            ?: sdkInfo?.memberCount
            ?: 0

        val avatarUrl = apiInfo?.avatarUrl
            ?: sdkInfo?.avatarUrl

        val description = apiInfo?.description
            ?: sdkInfo?.description

        val accessCode = apiInfo?.accessCode
            ?: sdkInfo?.accessCode

        // The creator, official flag and mention flag come only from the API. Without it they
        // default to null, false and true.
        val creatorUserId = apiInfo?.creatorUserId

        val isOfficial = apiInfo?.isOfficial ?: false

        val enableMentionMacaron = apiInfo?.enableMentionMacaron ?: true

        return GroupInfo(
            imGroupId = conversationId,
            groupChatId = groupChatId,
            title = title,
            avatarUrl = avatarUrl,
            description = description,
            accessCode = accessCode,
            memberCount = memberCount,
            creatorUserId = creatorUserId,
            isOfficial = isOfficial,
            enableMentionMacaron = enableMentionMacaron
        )
    }

    /// 从 API 获取群组信息
    suspend fun fetchGroupInfoFromApi(groupChatId: String): GroupInfo? {
        // A failed response, missing data and any exception all give null, so callers cannot tell
        // these cases apart.
        return try {
            val groupChatAPI = GroupChat(NetworkManager.shared)
            val response = groupChatAPI.GetGroupChat(
                GetGroupChatRequest(groupChatId = groupChatId)
            )

            // The data is read again with !! after the null check, because the check alone does
            // not let the compiler treat it as non-null.
            if (response.success && response.data != null) {
                val data = response.data!!
                val groupInfo = GroupInfo(
                    imGroupId = "",  // API 响应不含 imGroupId，用空字符串占位
                    groupChatId = data.groupChatId,
                    title = data.groupName,
                    avatarUrl = data.groupAvatar,
                    description = data.description,
                    accessCode = data.accessCode,
                    memberCount = data.groupChatMemberCount,
                    creatorUserId = data.groupChatCreatorUserId,
                    isOfficial = data.isOfficial,
                    enableMentionMacaron = data.enableMentionMacaron
                )
                println("✅ API: 获取到群组信息 - ${data.groupName}")
                groupInfo
            } else {
                println("❌ API: 获取群组信息失败")
                null
            }
        } catch (e: Exception) {
            println("❌ API: 获取群组信息失败 - ${e.message}")
            null
        }
    }

    /// 从 SDK 获取群组信息
    private suspend fun fetchGroupInfoFromSdk(conversationId: String): GroupInfo? {
        // Turns the SDK's callback into a suspend call. One id is requested and only the first
        // result's group name is used; every other field gets a fixed default.
        return suspendCancellableCoroutine { continuation ->
            V2TIMManager.getGroupManager().getGroupsInfo(
                listOf(conversationId),
                object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
                    override fun onSuccess(results: List<V2TIMGroupInfoResult>?) {
                        val info = results?.firstOrNull()?.groupInfo
                        continuation.resume(info?.let {
                            GroupInfo(
                                imGroupId = conversationId,
                                groupChatId = null,
                                title = it.groupName ?: "",
                                memberCount = 0,
                                avatarUrl = null,
                                description = null,
                                accessCode = null,
                                creatorUserId = null,
                                isOfficial = false,
                                enableMentionMacaron = true
                            )
                        })
                    }

                    // SDK errors resume with null instead of throwing, so callers see failure only
                    // as a missing result; the error code and text are discarded.
                    override fun onError(code: Int, desc: String?) {
                        continuation.resume(null)
                    }
                }
            )
        }
    }

    /// 退出群组
    suspend fun quitGroup(conversationId: String, selfUserId: String): Result<Unit> {
        // Needs the group's row in the local database to find its groupChatId, and fails without
        // contacting the server if no row exists.
        return try {
            // 1. 获取 groupChatId
            val groupChatId = localDatabase.getGroupChatId(conversationId)
                ?: return Result.failure(Exception("無法找到 groupChatId"))

            // 2. 调用 API 退出群组
            val groupChatAPI = GroupChat(NetworkManager.shared)
            val response = groupChatAPI.QuitGroupChat(
                QuitGroupChatRequest(groupChatId = groupChatId)
            )

            // On an unsuccessful response, nothing local is changed and the server message, or a
            // default text, becomes the failure.
            if (response.success) {
                println("✅ GroupInfoRepository: 成功退出群組")

                // 3. 在 IO 线程执行耗时操作
                withContext(Dispatchers.IO) {
                    // 删除本地所有群成员数据
                    localDatabase.deleteAllGroupMembers(conversationId)
                }

                // 4. 刷新当前用户的会话列表
                ConversationRepository.getInstance(application).let { conversationRepository ->
                    conversationRepository.refreshConversation(selfUserId)
                }

                // 5. 清除内存缓存
                synchronized(groupFlows) {
                    // Collectors already holding the old StateFlow stop getting updates, because
                    // the event collector and sync look flows up in this map. The next
                    // getGroupFlow call builds and loads a new one.
                    groupFlows.remove(conversationId)
                }
                synchronized(groupStateFlows) {
                    groupStateFlows.remove(conversationId)
                }

                Result.success(Unit)
            } else {
                // 退群失败
                Result.failure(Exception(response.message ?: "退出群組失敗"))
            }
        } catch (e: Exception) {
            // Exceptions from the database clean-up or the conversation refresh also end here,
            // after the server has already accepted the quit, so a failure result does not prove
            // the quit was rejected.
            println("❌ GroupInfoRepository: 退出群組失敗 - ${e.message}")
            Result.failure(e)
        }
    }

    /// 解散群组
    suspend fun dissolveGroup(conversationId: String, selfUserId: String): Result<Unit> {
        // Follows the same order as quitGroup: local groupChatId lookup, server destroy call,
        // member clean-up, conversation refresh, then removal of the cached flows.
        return try {
            // 1. 获取 groupChatId
            val groupChatId = localDatabase.getGroupChatId(conversationId)
                ?: return Result.failure(Exception("無法找到 groupChatId"))

            // 2. 调用 API 解散群组
            val groupChatAPI = GroupChat(NetworkManager.shared)
            val response = groupChatAPI.DestroyGroupChat(
                DestroyGroupChatRequest(groupChatId = groupChatId)
            )

            // Only a successful destroy response triggers the local clean-up below; otherwise the
            // local state is left as it was.
            if (response.success) {
                println("✅ GroupInfoRepository: 成功解散群組")

                // 3. 在 IO 线程执行耗时操作
                withContext(Dispatchers.IO) {
                    // 删除本地所有群成员数据
                    localDatabase.deleteAllGroupMembers(conversationId)
                }

                // 4. 刷新当前用户的会话列表
                ConversationRepository.getInstance(application).let { conversationRepository ->
                    conversationRepository.refreshConversation(selfUserId)
                }

                // 5. 清除内存缓存
                synchronized(groupFlows) {
                    // Removing the entry here means any later dissolve event for this id finds no
                    // flow to set to null.
                    groupFlows.remove(conversationId)
                }
                synchronized(groupStateFlows) {
                    groupStateFlows.remove(conversationId)
                }

                Result.success(Unit)
            } else {
                // 解散群组失败
                Result.failure(Exception(response.message ?: "解散群組失敗"))
            }
        } catch (e: Exception) {
            // Exceptions after a successful destroy call, such as from the member deletion, are
            // also reported as failure.
            println("❌ GroupInfoRepository: 解散群組失敗 - ${e.message}")
            Result.failure(e)
        }
    }

    // MARK: - 已加入的群组列表

    private val mutableGroups = MutableStateFlow<List<GroupInfo>>(emptyList())

    /// 当前用户已加入的群组（syncGroupsFromIM 刷新）
    val groups: StateFlow<List<GroupInfo>> = mutableGroups.asStateFlow()

    /// 刷新已加入的群组列表（GET /group-chats），失败时保持原列表
    suspend fun syncGroupsFromIM() {
        // Fetches the joined-group list from the group chat API and replaces the whole list on
        // success. If the response fails or has no list, the old value stays. Entries get default
        // values for fields the list does not carry, such as a member count of 0, and are not
        // written to the database or to the per-group flows.
        try {
            val response = GroupChat(NetworkManager.shared).GetGroupChatList(GetGroupChatListRequest())
            val list = response.data?.groupChatList
            if (response.success && list != null) {
                mutableGroups.value = list.map { data ->
                    GroupInfo(
                        imGroupId = data.imGroupId,
                        groupChatId = data.groupChatId,
                        title = data.groupName,
                        memberCount = 0,
                        avatarUrl = data.groupAvatar,
                        description = null,
                        accessCode = null,
                        creatorUserId = null,
                        isOfficial = false,
                        enableMentionMacaron = true
                    )
                }
                // An empty list still counts as success, and the published list becomes empty.
                println("✅ GroupInfoRepository: 已加入群组 ${list.size} 个")
            }
        } catch (e: Exception) {
            // Network or parsing exceptions are logged only, and the published list is left
            // unchanged.
            println("❌ GroupInfoRepository: 群组列表同步失败 - ${e.message}")
        }
    }
}
