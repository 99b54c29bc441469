/*
 * Asks the server whether one project uses push notifications and logs the answer. When the answer
 * is yes and permission is not AUTHORIZED, it tracks an analytics event and raises the manager's
 * registration flag. The whole check sits inside a try, so a cast failure or request error is
 * logged and swallowed rather than passed to the caller.
 */
package app.core

import com.selvedex.macaron.managers.PushPermissionState
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.APIResponse
import com.selvedex.macaron.shared.network.api.ProjectPushNotification
import com.selvedex.macaron.shared.network.models.CheckProjectHasPushNotificationReply
import com.selvedex.macaron.shared.network.models.CheckProjectHasPushNotificationReq
import com.selvedex.macaron.ui.components.ComponentHelpers

/**
 * Holds the project id and the manager whose state it reads and writes. check suspends, so it must
 * be called from a coroutine.
 */
class CheckProjectPushCoroutine(private val projectId: String, private val viewModel: PushNotificationManager) {
    suspend fun check() {
        try {
            val request = CheckProjectHasPushNotificationReq(projectId)

            // The API client is read from the manager's deferredSecond state. If it is not a
            // ProjectPushNotification, the cast throws and control goes to the catch block.
            val response = (viewModel.deferredSecond.value as ProjectPushNotification).CheckProjectHasPushNotification(request)

            // A null data field and a false hasPushNotification both give false.
            val response2 = (response as APIResponse<Any?>).data as CheckProjectHasPushNotificationReply?
            val canKickFlag = response2 != null && response2.hasPushNotification

            println("\ud83d\udcf1 PushNotificationManager: \u9879\u76ee\u63a8\u9001\u68c0\u67e5\u5b8c\u6210 - projectId=$projectId, hasPushNotification=$canKickFlag")

            // Any permission state other than AUTHORIZED counts as not granted here.
            if (canKickFlag && viewModel.permissionState.value !== PushPermissionState.AUTHORIZED) {

                println("\ud83d\udcf1 PushNotificationManager: \u9879\u76ee\u6709\u63a8\u9001\u529f\u80fd\u4f46\u6743\u9650\u672a\u6388\u6743\uff0c\u51c6\u5907\u663e\u793a\u6743\u9650\u5bf9\u8bdd\u6846")

                MixpanelManager.shared.trackEvent(MixpanelEvent.PushInminiappModalShow(projectId))

                // The flag is only ever set to true in this method and is never reset by it.
                viewModel.registrationState.value = true
            }
        } catch (exception: Exception) {
            println(ComponentHelpers.concatStrings("\u274c PushNotificationManager: \u68c0\u67e5\u9879\u76ee\u63a8\u9001\u901a\u77e5\u5931\u8d25: ", exception.message))
        }
    }
}
