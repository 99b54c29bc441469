package app.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.offMain
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.Project
import com.selvedex.macaron.shared.network.models.AddShareProjectReq
import org.junit.Before
import org.junit.Test

/**
 * A project another user shared shows under "Shared with Me"; "View All" opens shared_projects, where the
 * user pins it and then removes it from the list. The project list is opened from the Chat tab's "My Projects"
 * section ("View All").
 */
class SharedProjectsTest : AppTest() {
    private lateinit var projectId: String
    private lateinit var ownerToken: String

    @Before
    fun signInWithASharedProject() {
        // another user builds Sudoku from the catalogue and shares it, through the backend's own API
        ownerToken = backend.otherUserToken()
        projectId = backend.field(
            backend.call(ownerToken, "/projects/from-template", """{"project_template_id":"5f0000000000000000000008"}"""), "project_id")
        backend.call(ownerToken, "/projects/$projectId/share", "{}")
        backend.signInNewUser(finishGuide = true)
        // the user opens the share, as the app's share link does
        offMain { Project(NetworkManager.shared).AddShareProject(AddShareProjectReq(projectId)) }
        // pin is offered once the build is done
        screen.until { Thread.sleep(500); backend.field(backend.call(ownerToken, "/projects/$projectId"), "display_status") == "normal" }
    }

    @Test
    fun sharedProjectIsListedPinnedAndRemoved() {
        screen.show("Macaron")
        screen.tap("View All")
        screen.show("Shared with Me")
        screen.until { compose.onAllNodesWithText("My Projects").fetchSemanticsNodes().isEmpty() }
        screen.show("Sudoku")
        screen.tap("View All")
        screen.until { compose.onAllNodesWithText("View All").fetchSemanticsNodes().isEmpty() }
        screen.show("Sudoku")
        longPress("Sudoku")
        screen.tap("Pin")
        screen.show("[\uD83D\uDCCC] Sudoku")
        longPress("Sudoku")
        screen.tap("Delete")
        screen.show("No apps")
    }

    private fun longPress(text: String) =
        compose.onAllNodes(hasText(text, substring = true) and hasClickAction()).onFirst().performTouchInput { longClick() }
}
