package app.chat

import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import standin.Projects

/**
 * A project got from a template (POST /projects/from-template, as the template's Get sends it) and built while
 * the user is away from the agent chat is announced there once: the chat's generation card asks for the active
 * project several times as the page opens (GET /projects/active/self), the agent says the project is ready once, and
 * then answers the next message (a second announcement, cancelled at the first one's end, left the agent busy).
 */
class ProjectAnnouncedOnceTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun aFinishedProjectIsAnnouncedOnce() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

        val token = AuthManager.shared.currentAuthData.value!!.token.removePrefix("Bearer ")
        val reply = backend.call(token, "/projects/from-template", """{"project_template_id":"5f0000000000000000000002"}""")
        val projectId = backend.field(reply, "project_id")
        // The build takes the stand-in 12 s.
        repeat(2) { runCatching { screen.until { Projects.currentInstanceId(projectId) != null } } }

        screen.tap("Macaron")
        screen.show("is ready")
        screen.send("thanks a lot")
        screen.show("You said: \"thanks a lot\"")
        assertEquals(1, compose.onAllNodesWithText("is ready", substring = true).fetchSemanticsNodes().size)
    }
}
