package com.selvedex.macaron.ui.components.chat

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/**
 * A second user uses a project code: another user builds Sudoku and turns on its project code (POST
 * /projects/{id}/open-template, through the backend's own API); the user sends that code to the agent, whose reply
 * carries the code's template card; tapping the card gets the template (POST /projects/from-template), the app
 * polls the new project until it is ready and opens it in the project viewer. (The owner's passcode sheet,
 * OpenProjectTemplateJob, and the add-share path, AddShareProjectContinuation, are called only by
 * app/chat/segments/ShareActionCallback, which is not in the build.)
 */
class ProjectCodeTest : AppTest() {
    private lateinit var passcode: String

    @Before
    fun signInWithAnotherUsersCode() {
        val ownerToken = backend.otherUserToken()
        val projectId = backend.field(
            backend.call(ownerToken, "/projects/from-template", """{"project_template_id":"5f0000000000000000000008"}"""), "project_id")
        backend.signInNewUser(finishGuide = true)
        // the code can be turned on once the owner's build is done
        screen.until { Thread.sleep(500); backend.field(backend.call(ownerToken, "/projects/$projectId"), "display_status") == "normal" }
        passcode = backend.field(backend.call(ownerToken, "/projects/$projectId/open-template", "{}"), "passcode")
    }

    @Test
    fun aProjectCodeGetsTheProjectAndOpensIt() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        screen.send("Use this code $passcode")

        screen.show("That code opens")
        // the code's template card
        screen.until { compose.onAllNodes(hasText("Sudoku") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasText("Sudoku") and hasClickAction()).onLast().performClick()
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/from-template -> code 200") } }
        // the stand-in builds the template's project in about 12 s
        compose.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(compose.activity).peekNextStartedActivity() != null
        }
        val viewer = shadowOf(compose.activity).nextStartedActivity
        assertEquals(WebBrowserViewActivity::class.java.name, viewer.component?.className)
        val token = AuthManager.shared.currentAuthData.value!!.token.removePrefix("Bearer ")
        val opened = backend.call(token, "/projects/${viewer.getStringExtra("project_id")}")
        assertEquals("normal", backend.field(opened, "display_status"))
        assertEquals("Sudoku", backend.field(opened, "project_name"))
    }
}
