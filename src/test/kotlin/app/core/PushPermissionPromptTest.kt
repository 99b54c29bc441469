package app.core

import android.Manifest
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A3: once a project with push notifications has asked for the prompt and notifications are not allowed, the next
 * return to the app (MainActivity.onStart) shows the push-permission sheet; "Sure" asks the system for
 * POST_NOTIFICATIONS. What raises the request in the app (CheckProjectPushCoroutine, run for an opened project) has
 * no caller in the build yet, so the test raises PushNotificationManager.registrationState as it does.
 */
class PushPermissionPromptTest : AppTest() {
    @Test
    fun returningToTheAppShowsThePromptAndSureRequestsThePermission() {
        backend.signInNewUser(finishGuide = true)
        screen.show("Macaron")
        PushNotificationManager.getInstance().registrationState.value = true

        // the user leaves the app and comes back
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)

        screen.show("Let's stay connected")
        screen.tap("Sure")
        screen.until { shadowOf(compose.activity).lastRequestedPermission != null }
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(compose.activity).lastRequestedPermission.requestedPermissions)
    }
}
