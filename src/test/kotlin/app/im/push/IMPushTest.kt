package app.im.push

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Process
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.offMain
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.GroupChat
import com.selvedex.macaron.shared.network.models.JoinGroupChatRequest
import com.selvedex.macaron.waitFor
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * With the app in the foreground, a push for a message another member sends to one of the user's group
 * chats (through the IM service stand-in) passes IMPushManager's mute check and shows a banner notification on
 * channel im_push_notifications; the banner's tap intent, handed to MainActivity.handleNotificationIntent, goes through
 * the push click handler (PushClickCoroutine) to route group_chat/{imGroupId} with the message; one for the agent's
 * chat ("macaron") opens route agent_chat. The user joins the group through the app's API client. Once the user mutes
 * the group on its detail page, a member's message gives no banner.
 */
class IMPushTest : AppTest() {
    /** Notifications allowed, the app in the foreground, a new user signed in and logged in to the IM service. */
    private fun signInWithTheAppInTheForeground(): Application {
        val app = compose.activity.application
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val foreground = ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName))
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(foreground))
        backend.signInNewUser(finishGuide = true)
        screen.show("Macaron")
        waitFor { V2TIMManager.getInstance().getLoginUser() != null }
        return app
    }

    @Test
    fun pushShowsABannerWhoseTapOpensTheGroupChat() {
        val app = signInWithTheAppInTheForeground()
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Book club")
        offMain { GroupChat(NetworkManager.shared).JoinGroupChat(JoinGroupChatRequest(groupChatId)) }

        backend.sendGroupMessage(other, groupChatId, "See you at eight")

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        val banner = notifications.allNotifications.single()
        assertEquals("im_push_notifications", banner.channelId)
        assertEquals("Book club", banner.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Ann:See you at eight", banner.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        val tap = shadowOf(banner.contentIntent).savedIntent
        compose.runOnUiThread { MainActivity.handleNotificationIntent(tap) }
        screen.until { ProjectRouter.navController!!.currentDestination!!.route == "group_chat/{imGroupId}" }
        screen.show("Book club (2)")
        screen.show("See you at eight")

        // Once the user mutes the group (its detail page), a member's message gives no banner.
        screen.tapIcon(1)
        screen.tap("Mute")
        screen.show("Unmute")
        backend.sendGroupMessage(other, groupChatId, "Bring snacks")
        compose.waitForIdle()
        assertEquals(1, notifications.allNotifications.size)

        // a tap on a banner of the agent's chat ("macaron") opens the agent chat, not a group
        compose.runOnUiThread { MainActivity.handleNotificationIntent(Intent(tap).putExtra("imGroupId", "macaron")) }
        screen.until { ProjectRouter.navController!!.currentDestination!!.route == "agent_chat" }
    }

    @Test
    fun anOlderBannerStillOpensItsOwnGroupAfterABannerFromAnotherGroup() {
        val app = signInWithTheAppInTheForeground()
        val other = backend.otherUserToken()
        val bookClub = backend.createGroup(other, "Book club")
        val chessNight = backend.createGroup(other, "Chess night")
        offMain { GroupChat(NetworkManager.shared).JoinGroupChat(JoinGroupChatRequest(bookClub)) }
        offMain { GroupChat(NetworkManager.shared).JoinGroupChat(JoinGroupChatRequest(chessNight)) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        backend.sendGroupMessage(other, bookClub, "See you at eight")
        waitFor { notifications.allNotifications.size == 1 }
        backend.sendGroupMessage(other, chessNight, "Bring the clock")
        waitFor { notifications.allNotifications.size == 2 }

        val first = notifications.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == "Book club" }
        compose.runOnUiThread { MainActivity.handleNotificationIntent(shadowOf(first.contentIntent).savedIntent) }
        screen.until { ProjectRouter.navController!!.currentDestination!!.route == "group_chat/{imGroupId}" }
        screen.show("Book club (2)")
        screen.show("See you at eight")
    }
}
