package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.WebBrowserViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/**
 * A share link copied while the app is in the background opens the paste-link sheet when the app comes back to
 * the foreground; "Get and Open" adds the shared project and opens it in the project viewer.
 */
class ClipboardShareLinkTest : AppTest() {
    /** Starts the manifest's androidx.startup provider (ProcessLifecycleOwner), as Android does at process start. */
    override fun beforeStart() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.selvedex.macaron.androidx-startup")
    }

    @Test
    fun copiedShareLinkOpensTheSharedProject() {
        // another user builds a project from the catalogue and shares it, through the backend's own API
        val ownerToken = backend.otherUserToken()
        val projectId = backend.field(
            backend.call(ownerToken, "/projects/from-template", """{"project_template_id":"5f0000000000000000000008"}"""), "project_id")
        val share = backend.call(ownerToken, "/projects/$projectId/share", "{}")
        backend.signInNewUser(finishGuide = true)
        screen.show("Macaron")

        // the user leaves the app, copies the link in a messenger and comes back
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Try my app: ${backend.field(share, "share_url")}"))
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)

        screen.show("Your friend has shared a project with you")
        screen.tap("Get and Open")
        val started = shadowOf(compose.activity)
        screen.until { started.peekNextStartedActivity()?.component?.className == WebBrowserViewActivity::class.java.name }
        val intent = started.nextStartedActivity
        assertEquals(projectId, intent.getStringExtra("project_id"))
        assertEquals(backend.field(share, "password"), intent.getStringExtra("password"))
        // the project was added to the user's shared projects first
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/$projectId/add-share") } }
    }
}
