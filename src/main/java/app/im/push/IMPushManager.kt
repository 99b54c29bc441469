/*
 * Receives callbacks from the IM push SDK and turns them into in-app behaviour. When the app is in
 * the foreground it plays a sound and may post its own high-importance banner; when it is in the
 * background it leaves display to the system. Taps reach onNotificationClicked or
 * handleNotificationIntent, which parse the push ext and navigate to a project or a group chat.
 * Most paths read the shared applicationContext field and return early while it is null, and the
 * notification manager is also taken from it. Async work runs on one Main-dispatched scope whose
 * SupervisorJob keeps one failed job from cancelling the others.
 */
package app.im.push

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.auth.locals.WebBrowserLauncher
import app.navigation.ProjectRouter
import chat.message.GroupInfo
import chat.message.PushUserInfoModel
import com.selvedex.macaron.R
import com.selvedex.macaron.im.database.LocalDatabase
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.push.TIMPushListener
import com.tencent.qcloud.tim.push.TIMPushMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * IM 推送通知管理器
 * 
 * 功能：
 * - 接收 IM SDK 的推送消息回调
 * - 解析推送消息中的 imGroupId、noticeType 和 projectId
 * - 根据应用前后台状态决定是否显示通知
 * - 前台时显示横幅通知
 * - 点击通知跳转到对应的群聊或项目页面
 */
public object IMPushManager : TIMPushListener() {
    
    /**
     * Tag for every Log call in this object, so filtering on it shows the whole push flow.
     */
    private const val TAG = "IMPushManager"
    
    /**
     * Shared by ensureNotificationChannel, the channel check in showForegroundNotificationBanner
     * and both banner builders. Android keeps user settings per channel id, so a different id
     * means a fresh channel.
     */
    private const val IM_CHANNEL_ID = "im_push_notifications"
    
    /**
     * 是否已初始化
     */
    var isInitialized = false
    
    /**
     * 应用上下文（用于显示通知）
     */
    var applicationContext: Context? = null
    
    /**
     * Assigned nowhere: the daily_spark refresh runs RefreshChatHistoryJob on the shared AgentChatManager.
     */
    var appConfig: AgentChatManager? = null
    
    /**
     * 协程作用域（用于异步操作）
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    
    /**
     * 从本地数据库读取群组信息
     * 
     * 数据库中没有记录时返回只带 imGroupId 的默认群组信息；出错时返回 null
     */
    internal suspend fun loadGroupInfo(imGroupId: String): GroupInfo? {
        // A missing context gives null, the same result as a failure, so callers cannot tell the
        // two apart.
        val context = applicationContext ?: return null
        
        try {
            // Accepts the Application itself or a ContextWrapper whose direct base is the
            // Application. Any deeper wrapper chain is not unwrapped and ends in the error branch.
            val application = (context as? Application)
                ?: ((context as? ContextWrapper)?.baseContext as? Application)
            if (application == null) {
                Log.e(TAG, "❌ 无法获取 Application 实例")
                return null
            }
            
            // The lookup is keyed only by imGroupId. The only caller in this object runs it inside
            // the Main-dispatched scope.
            val entity = LocalDatabase.getInstance(application).getGroupInfoByImGroupId(imGroupId)
            if (entity == null) {
                Log.w(TAG, "⚠️ 本地数据库中没有群组信息: imGroupId=$imGroupId")
                // A missing row still yields a non-null placeholder in which only the id is
                // filled, so callers can tell "no row" (placeholder) from "error" (null).
                return GroupInfo(imGroupId, "", "", 0, "", "", "", "", false, true)
            }
            
            // Destructuring is positional and skips the third component, so it must follow the
            // entity's component order. Reordering the entity's fields would silently shift values
            // here.
            val (groupId, projectId, _, name, memberCount, faceUrl, ownerId, introduction, notification, isMute, isJoined) = entity
            // Only the name is defaulted; a null name becomes "" and every other field is passed
            // on as stored.
            val groupName = name ?: ""
            val groupInfo = GroupInfo(
                groupId,
                projectId,
                groupName,
                memberCount,
                faceUrl,
                ownerId,
                introduction,
                notification,
                isMute,
                isJoined
            )
            Log.d(TAG, "✅ 从本地数据库获取群组信息: $groupName")
            return groupInfo
        } catch (e: Exception) {
            Log.e(TAG, "❌ 获取群组信息失败: " + e.message, e)
            return null
        }
    }
    
    /**
     * 跳转到群聊页面
     */
    internal fun navigateToGroupChat(imGroupId: String) {
        // The controller is read at call time. When it is null the tap is dropped with a warning
        // and nothing retries it.
        val navController = ProjectRouter.navController
        if (navController == null) {
            Log.w(TAG, "⚠️ NavController 未初始化，无法导航")
            return
        }
        
        try {
            // For imGroupId "g1" the route is "group_chat/g1". launchSingleTop keeps a second copy
            // of that screen from stacking when it is already on top.
            navController.navigate("group_chat/$imGroupId") {
                launchSingleTop = true
            }
            Log.d(TAG, "✅ 已跳转到群聊页面: imGroupId=$imGroupId")
        } catch (e: Exception) {
            Log.e(TAG, "❌ 跳转到群聊页面失败: " + e.message, e)
        }
    }
    
    /**
     * 跳转到项目页面
     */
    internal fun navigateToProject(context: Context, projectId: String) {
        try {
            // Any exception from the launcher is caught and only logged, so the user stays on the
            // current screen.
            WebBrowserLauncher.launchProject(context, projectId)
            Log.d(TAG, "✅ 已跳转到项目页面: projectId=$projectId")
        } catch (e: Exception) {
            Log.e(TAG, "❌ 跳转到项目页面失败: " + e.message, e)
        }
    }
    
    /**
     * 解析 ext 为 PushUserInfoModel，失败时使用 JSONObject 作为后备方案
     */
    internal fun parsePushUserInfo(ext: String): PushUserInfoModel? {
        // There are two stages: a lenient kotlinx parse, then an org.json fallback. Null comes
        // back only when ext is not a JSON object at all.
        return try {
            // ignoreUnknownKeys lets extra sender fields through without failing the parse. A new
            // Json instance is built on each call.
            val json = Json { ignoreUnknownKeys = true }
            json.decodeFromString(PushUserInfoModel.serializer(), ext)
        } catch (e: Exception) {
            Log.w(TAG, "⚠️ 解析 ext 为 PushUserInfoModel 失败: ${e.message}")
            try {
                // The fallback reads the keys imGroupId, notice_type and project_id and turns
                // empty strings into null. For example, {"imGroupId":"g1","project_id":""} gives
                // imGroupId "g1", noticeType null and projectId null.
                val jsonObject = JSONObject(ext)
                PushUserInfoModel(
                    imGroupId = jsonObject.optString("imGroupId", null)?.takeIf { it.isNotEmpty() },
                    noticeType = jsonObject.optString("notice_type", null)?.takeIf { it.isNotEmpty() },
                    projectId = jsonObject.optString("project_id", null)?.takeIf { it.isNotEmpty() }
                )
            } catch (e2: Exception) {
                Log.w(TAG, "❌ 使用 JSONObject 解析 ext 也失败: ${e2.message}")
                null
            }
        }
    }
    
    /**
     * 检查并创建通知渠道（Android 8.0+）
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun ensureNotificationChannel() {
        // Without a context there is no manager, so nothing is created and the caller gets no
        // signal.
        if (applicationContext == null) return
        
        // 先检查通知渠道是否已存在
        val existingChannel = getNotificationManager()?.getNotificationChannel(IM_CHANNEL_ID)
        
        // An app cannot raise a channel's importance after creation, so a channel below HIGH is
        // deleted and then rebuilt below.
        if (existingChannel != null) {
            val importance = existingChannel.importance
            Log.d(TAG, "📋 通知渠道已存在: importance=$importance")
            
            // 如果渠道已存在但重要性低于 IMPORTANCE_HIGH，删除并重新创建
            if (importance >= NotificationManager.IMPORTANCE_HIGH) {
                Log.d(TAG, "✅ 通知渠道已存在且重要性足够")
                return
            } else {
                Log.w(TAG, "⚠️ 通知渠道重要性不足 ($importance < HIGH)，删除并重新创建")
                getNotificationManager()?.deleteNotificationChannel(IM_CHANNEL_ID)
            }
        }
        
        // 创建或重新创建通知渠道（IMPORTANCE_HIGH 才会弹出横幅）
        val channel = NotificationChannel(
            IM_CHANNEL_ID,
            "IM Push Notifications",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            // These light, vibration, badge and lock-screen settings take effect only when the
            // channel is newly created. An existing HIGH channel keeps whatever it already has.
            description = "Notifications from IM push messages"
            enableLights(true)
            lightColor = android.graphics.Color.BLUE
            enableVibration(true)
            // Vibration pattern values alternate off/on in milliseconds: start at once, vibrate
            // 250, pause 250, vibrate 250.
            vibrationPattern = longArrayOf(0, 250, 250, 250)
            setShowBadge(true)
            // PUBLIC shows the full title and text on the lock screen.
            lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
            // 允许在勿扰模式下显示
            setBypassDnd(true)
        }
        
        // When the manager is null this call is skipped but the success line below is still
        // logged.
        getNotificationManager()?.createNotificationChannel(channel)
        Log.d(TAG, "✅ IM推送通知渠道创建成功: importance=IMPORTANCE_HIGH")
    }
    
    private fun getNotificationManager(): NotificationManager? {
        // Null when applicationContext is unset or the service is not a NotificationManager. Every
        // caller treats null as "nothing to do".
        return applicationContext?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }
    
    /**
     * 处理通知点击：解析 ext 后跳转到项目页面或群聊页面
     */
    fun handleNotificationClick(ext: String?) {
        // The whole ext payload goes to the log.
        Log.d(TAG, "📱 handleNotificationClick 被调用: ext=$ext")
        
        // An empty or null ext stops here, before the context is even checked.
        if (ext.isNullOrEmpty()) {
            Log.w(TAG, "⚠️ 通知扩展信息为空，无法处理通知点击")
            return
        }
        
        // The context is copied to a local so the coroutine below works with a non-null value.
        val context = applicationContext
        if (context == null) {
            Log.e(TAG, "❌ 应用上下文未初始化，无法处理通知点击")
            Log.e(TAG, "💡 提示：这可能是因为应用被杀死后点击通知，但 Application.onCreate() 还未完成初始化")
            return
        }
        
        // Parsing and navigation both run on Main; the scope is already Main-dispatched, so the
        // explicit dispatcher only restates it.
        scope.launch(Dispatchers.Main) {
            val userInfo = parsePushUserInfo(ext) ?: return@launch
            val projectId = userInfo.projectId
            val imGroupId = userInfo.imGroupId
            // A project id wins over a group id. An ext with project_id "p1" and imGroupId "g1"
            // opens project p1, and an ext with neither does nothing.
            when {
                !projectId.isNullOrEmpty() -> navigateToProject(context, projectId)
                !imGroupId.isNullOrEmpty() -> navigateToGroupChat(imGroupId)
            }
        }
    }
    
    /**
     * Claims a banner tap intent: one carrying "imGroupId" (the IM banner's), or the click intent of the
     * app's own push notifications (NOTIFICATION_CLICKED, with its notification_ext), goes to the push click
     * handler, PushClickCoroutine (the agent chat for "macaron", a project's notices to the viewer, a group
     * to its chat). Any other intent returns false.
     */
    fun handleNotificationIntent(intent: Intent): Boolean {
        // The IM banner's launch intent carries the group under "imGroupId" (see the banner code below).
        val imGroupId = intent.getStringExtra("imGroupId")
        // An "imGroupId" extra is checked before the action. It is wrapped as a minimal
        // PushUserInfoModel JSON so PushClickCoroutine gets an ext of the same shape as one from a
        // push.
        val ext = when {
            !imGroupId.isNullOrEmpty() -> Json.encodeToString(PushUserInfoModel.serializer(), PushUserInfoModel(imGroupId))
            // Only this exact action string is claimed; the ext comes from the "notification_ext"
            // extra and may be null.
            intent.action == "com.selvedex.macaron.im.push.NOTIFICATION_CLICKED" -> intent.getStringExtra("notification_ext")
            else -> return false
        }
        val context = applicationContext
        // The intent counts as handled (true) even when ext is empty or the context is missing,
        // though nothing then happens.
        if (ext.isNullOrEmpty() || context == null) return true
        // The click work runs asynchronously, so the true result returns before any navigation.
        scope.launch(Dispatchers.Main) { PushClickCoroutine.handle(ext, context) }
        return true
    }
    
    // ==================== TIMPushListener 接口实现 ====================
    
    /**
     * 推送通知被点击的回调
     * 
     * @param ext 扩展字段（由发送端提供）
     */
    public override fun onNotificationClicked(ext: String?) {
        // This SDK tap callback routes through handleNotificationClick, not through
        // PushClickCoroutine like the intent path.
        Log.d(TAG, "📱 用户点击了 IM 推送通知（腾讯 SDK 回调）")
        Log.d(TAG, "通知扩展信息: $ext")
        
        // The catch keeps any exception from going back into the SDK callback.
        try {
            // 检查 applicationContext 是否已初始化
            if (applicationContext == null) {
                // A null context is given one retry here, not a wait loop.
                Log.w(TAG, "⚠️ applicationContext 为 null，可能应用还在初始化中，延迟处理")
                // 延迟处理，等待应用初始化完成
                Handler(Looper.getMainLooper()).postDelayed({
                    handleNotificationClick(ext)
                }, 300)
                return
            }
            
            // The normal path, taken when the context is already set.
            handleNotificationClick(ext)
        } catch (e: Exception) {
            Log.e(TAG, "处理通知点击失败: " + e.message, e)
        }
    }
    
    /**
     * 收到推送消息的回调
     * 
     * @param message 收到的推送消息对象
     */
    public override fun onRecvPushMessage(message: TIMPushMessage?) {
        // Message fields are logged before any check, even when the message is null.
        Log.d(TAG, "📬 收到 IM 推送消息")
        Log.d(TAG, "消息扩展信息: ${message?.ext}")
        Log.d(TAG, "消息ID: ${message?.messageID}")
        
        // Any exception from display handling is logged here rather than thrown into the SDK.
        try {
            // handleShownPush 内部会检查应用前台状态并决定是否显示通知
            handleShownPush(message)
        } catch (e: Exception) {
            Log.e(TAG, "处理推送消息失败: " + e.message, e)
        }
    }
    
    /**
     * 处理推送消息展示逻辑
     * 
     * - 前台时：播放提示音，并在需要时手动显示横幅通知
     * - 后台时：跳过处理，由系统显示通知
     * 
     * @param message 收到的推送消息对象（可能为 null）
     */
    private fun handleShownPush(message: TIMPushMessage?) {
        Log.d(TAG, "🔍 didShowPush 开始处理推送消息")
        
        // Nothing happens without a context, not even the sound.
        val context = applicationContext
        if (context == null) {
            Log.w(TAG, "❌ 应用上下文未初始化，无法处理推送")
            return
        }
        
        // 使用 ActivityManager 检查应用是否在前台
        val isAppInForeground = try {
            // Foreground state comes from runningAppProcesses by matching the entry whose process
            // name equals the package name exactly. A process with a suffixed name, such as
            // "pkg:push", is not that entry.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager != null) {
                val runningAppProcesses = activityManager.runningAppProcesses
                // A null process list, a missing entry, a missing ActivityManager or an exception
                // all count as background.
                val currentProcess = if (runningAppProcesses != null) {
                    val packageName = context.packageName
                    runningAppProcesses.firstOrNull { it.processName == packageName }
                } else null
                
                if (currentProcess != null) {
                    // IMPORTANCE_FOREGROUND (100) 表示应用在前台
                    val foreground = currentProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    Log.d(TAG, "📱 应用前台状态检查: importance=${currentProcess.importance}, isForeground=$foreground")
                    foreground
                } else {
                    Log.d(TAG, "⚠️ 无法确定应用前台状态，默认返回 false")
                    false
                }
            } else {
                Log.w(TAG, "⚠️ 无法获取 ActivityManager")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ 检查应用前台状态失败: " + e.message, e)
            // 如果检查失败，默认认为应用在后台
            Log.d(TAG, "⚠️ 无法确定应用前台状态，默认返回 false")
            false
        }
        
        Log.d(TAG, "📱 应用前台状态: $isAppInForeground")
        
        // In the background no sound plays and no banner is posted from here.
        if (!isAppInForeground) {
            // 应用在后台，系统会自动显示通知
            Log.d(TAG, "应用在后台，系统会自动显示通知，跳过手动处理")
            return
        }
        
        Log.d(TAG, "✅ 应用在前台，继续处理推送消息")
        
        // 先获取消息标题、内容和扩展信息
        var title = "新消息"
        // The body starts empty and is filled from desc, then content, then the message's
        // toString.
        var body = ""
        var ext: String? = null
        
        try {
            // title、desc、content 不是公开属性，需要通过反射访问
            title = if (message != null) {
                try {
                    // getDeclaredField looks only at the exact runtime class, not its
                    // superclasses. If the field is missing there, the lookup throws and the
                    // default title "新消息" stays.
                    val titleField = message::class.java.getDeclaredField("title")
                    titleField.isAccessible = true
                    (titleField.get(message) as? String)?.takeIf { it.isNotEmpty() } ?: title
                } catch (e: Exception) {
                    // 使用默认标题
                    title
                }
            } else {
                title
            }
            
            body = if (message != null) {
                // Content is tried only when "desc" exists but is null or empty. If the "desc"
                // field itself is missing, the exception skips content and gives null.
                val msgBody: String? = try {
                    // 优先取 desc 字段，为空时再取 content 字段
                    val descField = message::class.java.getDeclaredField("desc")
                    descField.isAccessible = true
                    (descField.get(message) as? String)?.takeIf { it.isNotEmpty() } ?: run {
                        val contentField = message::class.java.getDeclaredField("content")
                        contentField.isAccessible = true
                        (contentField.get(message) as? String)?.takeIf { it.isNotEmpty() }
                    }
                } catch (e: Exception) {
                    null
                }
                msgBody ?: ""
            } else {
                ""
            }
            
            // ext is read through the public property, so it is set even when the reflective reads
            // failed.
            ext = message?.ext
        } catch (e: Exception) {
            Log.w(TAG, "提取推送消息属性失败: ${e.message}")
        }
        
        // 如果无法获取消息内容，使用消息的字符串表示
        if (body.isEmpty()) {
            // When both fields are empty, the banner text becomes the message object's string
            // form, or "" for a null message.
            body = message?.toString() ?: ""
        }
        
        // 从扩展信息中解析 PushUserInfoModel
        val userInfo: PushUserInfoModel? = if (!ext.isNullOrEmpty()) {
            Log.d(TAG, "📄 解析 ext: $ext")
            try {
                val json = Json { ignoreUnknownKeys = true }
                // These are the same two parsing stages as parsePushUserInfo, written out with
                // extra logging, so both places must change together.
                val parsed = json.decodeFromString(PushUserInfoModel.serializer(), ext!!)
                Log.d(TAG, "✅ 成功解析 PushUserInfoModel: imGroupId=${parsed.imGroupId}, noticeType=${parsed.noticeType}, projectId=${parsed.projectId}")
                parsed
            } catch (e: Exception) {
                Log.w(TAG, "⚠️ 解析 ext 为 PushUserInfoModel 失败: ${e.message}")
                // 尝试使用 JSONObject 作为后备方案
                try {
                    val jsonObject = JSONObject(ext)
                    val parsed = PushUserInfoModel(
                        imGroupId = jsonObject.optString("imGroupId", null)?.takeIf { it.isNotEmpty() },
                        noticeType = jsonObject.optString("notice_type", null)?.takeIf { it.isNotEmpty() },
                        projectId = jsonObject.optString("project_id", null)?.takeIf { it.isNotEmpty() }
                    )
                    Log.d(TAG, "✅ 使用 JSONObject 解析成功: imGroupId=${parsed.imGroupId}, noticeType=${parsed.noticeType}, projectId=${parsed.projectId}")
                    parsed
                } catch (e2: Exception) {
                    Log.w(TAG, "❌ 使用 JSONObject 解析 ext 也失败: ${e2.message}")
                    null
                }
            }
        } else {
            Log.w(TAG, "⚠️ ext 为空，无法解析 PushUserInfoModel")
            null
        }
        
        // 播放通知提示音
        VoicePlayer.playPushNotificationSound(userInfo?.imGroupId)
        
        // The sound has already been requested at this point, so it plays even when the id is
        // missing or its chat is open; the call receives the id, which may be null.
        Log.d(TAG, "🔊 已调用播放声音: imGroupId=${userInfo?.imGroupId}")
        
        val targetImGroupId = userInfo?.imGroupId
        // VoicePlayer.currentName is compared with the push's group id; when they are equal, no
        // banner is shown.
        val currentGroupIdInChat = VoicePlayer.currentName
        
        Log.d(TAG, "📊 imGroupId=$targetImGroupId, currentGroupIdInChat=$currentGroupIdInChat")
        
        // Without a group id there is no banner, though the sound has already been requested.
        if (targetImGroupId.isNullOrEmpty()) {
            Log.w(TAG, "❌ 推送消息中未找到 imGroupId，无法显示通知")
            return
        }
        
        // 如果 imGroupId 与当前聊天群组不同，且未设置免打扰，则显示横幅通知
        if (targetImGroupId != currentGroupIdInChat) {
            Log.d(TAG, "✅ imGroupId 与当前聊天群组不同，准备显示通知")
            
            // 特殊处理：如果是 macaron 群聊，直接显示通知
            if (targetImGroupId == "macaron") {
                // The "macaron" group id skips the mute lookup and gets a banner at once.
                Log.d(TAG, "🚀 是 Macaron 群组，直接显示通知")
                // The raw ext is passed on, and showForegroundNotificationBanner parses it again.
                showForegroundNotificationBanner(context, title, body, ext)
                return
            }
            
            // 查询群组信息以检查免打扰设置
            Log.d(TAG, "🔍 查询群组免打扰设置: imGroupId=$targetImGroupId")
            
            // The banner for other groups is shown from this asynchronous callback, so it appears
            // after the sound: only when the group's receive option is 0 (not muted).
            V2TIMManager.getGroupManager().getGroupsInfo(
                listOf(targetImGroupId),
                GroupMuteCheckCallback(context, Ref.ObjectRef<String>().also { it.element = title },
                    Ref.ObjectRef<String>().also { it.element = body }, Ref.ObjectRef<String?>().also { it.element = ext }, targetImGroupId)
            )
        } else {
            // The push belongs to the chat already open, so no banner is posted.
            Log.d(TAG, "ℹ️ imGroupId 与当前聊天群组相同 (${targetImGroupId} == ${currentGroupIdInChat})")
            
            // 如果当前聊天群组是 "macaron" 并且 noticeType 为 "daily_spark"，则刷新聊天界面
            if (targetImGroupId == "macaron" && 
                userInfo?.noticeType == "daily_spark" && 
                targetImGroupId == VoicePlayer.currentName) {
                // A refresh happens only for noticeType "daily_spark" in the "macaron" chat; other
                // notice types in the open chat do nothing.
                Log.d(TAG, "🔄 刷新 Macaron 聊天界面 (dailySpark)")
                // Because of SupervisorJob, a failure in one launched job doesn't cancel the scope
                // or later launches. The shared AgentChatManager reloads the history.
                scope.launch(block = RefreshChatHistoryJob(2, null) as suspend CoroutineScope.() -> Unit)
            } else {
                // Only the earlier sound marks this message.
                Log.d(TAG, "ℹ️ 当前正在查看此群组，不显示通知")
            }
        }
    }
    
    /**
     * 显示前台通知横幅
     * 
     * 先检查通知权限（Android 13+）和通知渠道状态，再在协程中构建并显示通知
     */
    internal fun showForegroundNotificationBanner(context: Context, title: String, body: String, ext: String?) {
        // Title and body are logged in full.
        Log.d(TAG, "📢 showForegroundNotificationBanner 被调用: title=$title, body=$body")
        
        // Without a manager the banner is dropped before any permission or channel check.
        val notificationManager = getNotificationManager() ?: run {
            Log.e(TAG, "❌ NotificationManager 未初始化，无法显示通知")
            return
        }
        
        // 检查通知权限（Android 13+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13. Older versions skip
            // this check and post directly.
            val hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            Log.d(TAG, "📋 通知权限检查 (Android 13+): $hasPermission")
            if (!hasPermission) {
                Log.w(TAG, "⚠️ 没有通知权限，无法显示前台通知")
                return
            }
        }
        
        // 检查通知渠道是否被禁用（Android 8.0+）
        var isNotificationBlocked = false
        // The channel checks exist only from Android 8.0, where channels do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = notificationManager.getNotificationChannel(IM_CHANNEL_ID)
            if (channel == null) {
                Log.e(TAG, "❌ 通知渠道不存在！channelId=$IM_CHANNEL_ID")
                Log.d(TAG, "🔧 尝试重新创建通知渠道...")
                // After recreation isNotificationBlocked stays false, so posting continues into
                // the new channel.
                ensureNotificationChannel()
            } else {
                val importance = channel.importance
                // Only IMPORTANCE_NONE blocks posting. LOW or DEFAULT still post but may show no
                // heads-up banner.
                isNotificationBlocked = importance == NotificationManager.IMPORTANCE_NONE
                val canShowBadge = channel.canShowBadge()
                
                Log.d(TAG, "📋 通知渠道状态检查:")
                Log.d(TAG, "   - channelId: $IM_CHANNEL_ID")
                // 4 is IMPORTANCE_HIGH and 5 is IMPORTANCE_MAX.
                Log.d(TAG, "   - importance: $importance (4=HIGH, 5=MAX)")
                Log.d(TAG, "   - isBlocked: $isNotificationBlocked")
                Log.d(TAG, "   - canShowBadge: $canShowBadge")
                
                if (isNotificationBlocked) {
                    Log.e(TAG, "❌ 通知渠道已被用户禁用！无法显示通知")
                    return
                }
                
                // 检查通知渠道的重要性是否足够
                if (importance < NotificationManager.IMPORTANCE_HIGH) {
                    // Low importance only triggers a warning; the banner is still posted.
                    Log.w(TAG, "⚠️ 通知渠道重要性不足 ($importance < 4)，可能无法显示横幅")
                    Log.w(TAG, "💡 建议：用户在系统设置中降低了此通知渠道的重要性")
                }
            }
        }
        
        // The build runs in a coroutine because loadGroupInfo suspends. The permission and channel
        // checks above have already run synchronously.
        scope.launch(Dispatchers.Main) {
            try {
                // 构建 Intent（点击通知时启动应用）
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
                // SINGLE_TOP lets a launcher activity already on top get this intent as a new
                // intent. Its "imGroupId" extra is the first key handleNotificationIntent checks.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                
                // ext is parsed again here with the lenient parser and its fallback.
                val userInfo: PushUserInfoModel? = if (!ext.isNullOrEmpty()) parsePushUserInfo(ext) else null
                val imGroupId = userInfo?.imGroupId
                
                if (imGroupId != null) {
                    // This extra is what makes the tap open the group; without it the tap just
                    // opens the app.
                    intent.putExtra("imGroupId", imGroupId)
                    Log.d(TAG, "✅ 已设置 imGroupId 到 Intent: $imGroupId")
                } else {
                    Log.w(TAG, "⚠️ imGroupId 为 null，无法设置到 Intent")
                }
                
                // The request code is derived from imGroupId, so banners for different groups keep
                // separate PendingIntents; FLAG_UPDATE_CURRENT only refreshes extras within a group.
                // FLAG_IMMUTABLE is needed because Android 12+ rejects a PendingIntent that
                // declares no mutability.
                val pendingIntent = PendingIntent.getActivity(
                    context, imGroupId?.hashCode() ?: 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                
                // 能从本地数据库取到群名时，作为通知的副标题显示
                val groupName = if (!imGroupId.isNullOrEmpty()) {
                    // The database name becomes a subtitle only when non-empty. The no-row
                    // placeholder and a null result both leave no subtitle.
                    loadGroupInfo(imGroupId)?.title?.takeIf { it.isNotEmpty() }
                } else {
                    null
                }
                
                // On Android 8.0+ the channel's importance decides heads-up display, and
                // PRIORITY_MAX matters only on older versions.
                val notification = NotificationCompat.Builder(context, IM_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSubText(groupName)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                    .build()
                
                // 显示通知（使用当前时间戳作为唯一ID）
                val notificationId = System.currentTimeMillis().toInt()
                // The id is the current time in milliseconds narrowed to Int, keeping the low 32
                // bits. Each banner therefore gets a new id, and banners stack instead of
                // replacing each other.
                notificationManager.notify(notificationId, notification)
                
                Log.d(TAG, "✅ 前台通知横幅已显示: title=$title, content=$body, notificationId=$notificationId")
            } catch (e: Exception) {
                // Any exception in the build goes here. The fallback uses the fixed title "新消息",
                // keeps the body and drops the subtitle.
                Log.e(TAG, "❌ 协程调用失败，使用默认标题和内容显示通知: ${e.message}", e)
                
                // 失败时使用默认标题和内容显示通知
                val fallbackTitle = "新消息"
                // Only the title is replaced; the body passed in is kept.
                val fallbackBody = body
                
                // 构建默认 Intent
                val fallbackIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
                fallbackIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                
                // This uses request code 0 with no extras, so FLAG_UPDATE_CURRENT also replaces
                // the extras of any banner still showing that shares that request code.
                val fallbackPendingIntent = PendingIntent.getActivity(
                    context, 0, fallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                
                // There is no setSubText here, so no group name appears.
                val fallbackNotification = NotificationCompat.Builder(context, IM_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher_foreground)
                    .setContentTitle(fallbackTitle)
                    .setContentText(fallbackBody)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setAutoCancel(true)
                    .setContentIntent(fallbackPendingIntent)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                    .build()
                
                val fallbackNotificationId = System.currentTimeMillis().toInt()
                // This posts under a fresh time-based id, just like the main path.
                notificationManager.notify(fallbackNotificationId, fallbackNotification)
                
                // The log shows the fixed title and the body that were posted.
                Log.d(TAG, "✅ 默认通知横幅已显示: title=$fallbackTitle, content=$fallbackBody, notificationId=$fallbackNotificationId")
            }
        }
    }
}
