package app.settings

import android.Manifest
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.Projects
import standin.StandInServer

/** A project's push notification, switched off on the notification settings page, is closed on the server. */
class NotificationSettingsTest : AppTest() {
    @Before
    fun signInWithAReminderProject() {
        backend.signInNewUser(finishGuide = true)
        // a project whose instructions ask for reminders sends push notifications
        Projects.create(AuthManager.shared.currentUserProfile!!.id, "Water", "Remind me to drink water every hour")
    }

    @Test
    fun switchedOffNotificationIsClosed() {
        screen.tap("Settings")
        screen.scrollTo("Notification Settings")
        screen.tap("Notification Settings")
        screen.show("Water reminders")
        screen.show("From Water")
        val switch = compose.onAllNodes(isToggleable() and isOn())
        screen.until { switch.fetchSemanticsNodes().isNotEmpty() }
        switch.onFirst().performClick()
        screen.until { StandInServer.logLines.any { it.startsWith("POST /project-push-notifications/user/close -> code 200") } }
        screen.until { compose.onAllNodes(isToggleable() and isOff()).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The notification settings page, opened while notifications are not allowed, asks the system for POST_NOTIFICATIONS. */
    @Test
    fun openingWithoutPermissionAsksForIt() {
        screen.tap("Settings")
        screen.scrollTo("Notification Settings")
        screen.tap("Notification Settings")
        screen.until { shadowOf(compose.activity).lastRequestedPermission != null }
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(compose.activity).lastRequestedPermission.requestedPermissions)
    }
}
