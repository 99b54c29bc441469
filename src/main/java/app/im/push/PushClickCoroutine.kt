/*
 * Handles a tap on a push notification by parsing its ext info, recording analytics, then routing
 * to a project, the Macaron chat or a group chat. Analytics run before the login check, so taps
 * are counted even for logged-out users. Routing checks run in a fixed order and the first match
 * returns. Any exception in the flow is caught and logged rather than thrown to the caller.
 */
package app.im.push

import android.content.Context
import android.util.Log
import androidx.navigation.NavOptionsBuilder
import app.navigation.ProjectRouter
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.components.ComponentHelpers
import com.selvedex.macaron.ui.components.ComponentLambda

internal object PushClickCoroutine {
    suspend fun handle(extInfo: String, context: Context) {
        try {
            val userInfo = IMPushManager.parsePushUserInfo(extInfo)
            val imGroupId = userInfo?.imGroupId
            // A null parse result or an empty imGroupId stops here, even for project notices that
            // carry a projectId.
            if (userInfo == null || imGroupId.isNullOrEmpty()) {
                Log.d("IMPushManager", "❌ 推送消息中未找到 imGroupId")
                return
            }
            val projectId = userInfo.projectId
            val noticeType = userInfo.noticeType
            // daily_spark is only tracked here and then falls through to the group routing below.
            if (!projectId.isNullOrEmpty() && noticeType == "daily_spark") {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickDailySparkPush(projectId))
            }
            if (imGroupId == "macaron") {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickPushNotificationOpenMacaron("macaron_message"))
            } else {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickPushNotificationOpenMacaron("group_message"))
            }
            Log.d("IMPushManager", "✅ 解析到 imGroupId: $imGroupId, noticeType: $noticeType, projectId: $projectId")
            if (!AuthManager.shared.isUserLoggedIn()) {
                Log.d("IMPushManager", "⚠️ 用户未登录，无法处理通知点击")
                return
            }
            // Project notices take precedence over group routing; this one also refreshes the
            // agent chat history after navigating.
            if (!projectId.isNullOrEmpty() && noticeType == "project_push_notification") {
                Log.d("IMPushManager", "📱 处理项目推送通知: projectId=$projectId")
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickPushNotificationOpenMacaron("reminder_from_project"))
                IMPushManager.navigateToProject(context, projectId)
                AgentChatManager.shared.refreshChatHistory()
                return
            }
            // complete_project navigates like a project push but skips the chat history refresh.
            if (!projectId.isNullOrEmpty() && noticeType == "complete_project") {
                Log.d("IMPushManager", "🎉 处理完成项目通知: projectId=$projectId")
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickPushNotificationOpenMacaron("project_finish"))
                IMPushManager.navigateToProject(context, projectId)
                return
            }
            // No navigation happens when imGroupId equals VoicePlayer.currentName; for "macaron"
            // the history is only refreshed.
            if (imGroupId == VoicePlayer.currentName) {
                Log.d("IMPushManager", "ℹ️ 已在当前聊天界面: $imGroupId")
                if (imGroupId == "macaron") {
                    AgentChatManager.shared.refreshChatHistory()
                }
                return
            }
            if (imGroupId == "macaron") {
                val navController = ProjectRouter.navController
                // Without a NavController the tap is dropped rather than queued.
                if (navController == null) {
                    Log.w("IMPushManager", "⚠️ NavController 未初始化，无法导航")
                    return
                }
                try {
                    @Suppress("UNCHECKED_CAST")
                    navController.navigate("agent_chat", ComponentLambda(17) as NavOptionsBuilder.() -> Unit)
                    Log.d("IMPushManager", "✅ 已跳转到 Macaron 聊天页面")
                } catch (e: Exception) {
                    ComponentHelpers.logErrorWithThrowable("❌ 跳转到 Macaron 聊天页面失败: ", e.message, "IMPushManager", e)
                }
                return
            }
            Log.d("IMPushManager", "👥 跳转到群聊页面: imGroupId=$imGroupId")
            // A null group info means the chat is not opened.
            val groupInfo = IMPushManager.loadGroupInfo(imGroupId)
            if (groupInfo == null) {
                Log.w("IMPushManager", "⚠️ 群组信息不存在: imGroupId=$imGroupId")
                return
            }
            IMPushManager.navigateToGroupChat(imGroupId)
        } catch (e: Exception) {
            Log.e("IMPushManager", "❌ 处理通知点击失败: ${e.message}", e)
            e.printStackTrace()
        }
    }
}
