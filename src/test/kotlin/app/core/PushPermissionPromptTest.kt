package app.core

import android.Manifest
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.selvedex.macaron.ViewerTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Opening a project whose template sends push notifications (Habit Tracker) while notifications are not allowed
 * asks for the prompt (CheckProjectPushCoroutine, run from the viewer's project-loaded path); the return to the main
 * screen (MainActivity.onStart) shows the push-permission sheet, and "Sure" asks the system for POST_NOTIFICATIONS.
 */
class PushPermissionPromptTest : ViewerTest() {
    @Test
    fun openingAProjectWithPushesShowsThePromptOnReturn() {
        val projectId = signInWithAProject()
        val viewer = openFromProjectList(projectId)
        screen.until { PushNotificationManager.getInstance().registrationState.value }

        // the user closes the viewer and is back on the main screen
        viewer.finish()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)

        screen.show("Let's stay connected")
        screen.tap("Sure")
        screen.until { shadowOf(compose.activity).lastRequestedPermission != null }
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(compose.activity).lastRequestedPermission.requestedPermissions)
    }
}
