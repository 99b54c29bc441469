package app.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationManager
import com.selvedex.macaron.shared.managers.ProjectTemplateCreationStatus
import org.junit.Before
import org.junit.Test

/**
 * D2: the project list (route project_list) lists the user's project; pinning it from its long-press menu marks it
 * pinned. The list is opened from the Chat tab's "My Projects" section ("View All").
 */
class ProjectListTest : AppTest() {
    private val habitTracker = "5f0000000000000000000001"

    @Before
    fun signInWithAProject() {
        backend.signInNewUser(finishGuide = true)
        val creation = ProjectTemplateCreationManager.shared
        creation.startCreation(habitTracker)
        screen.until { creation.getCreationState(habitTracker)?.status == ProjectTemplateCreationStatus.PROCESSING }
        screen.until { creation.getCreationState(habitTracker)?.status == ProjectTemplateCreationStatus.COMPLETED }
    }

    @Test
    fun listsTheUsersProjectAndPinsIt() {
        screen.show("Macaron")
        screen.tap("View All")
        screen.show("All Projects")
        screen.until { compose.onAllNodesWithText("My Projects").fetchSemanticsNodes().isEmpty() }
        screen.show("Mine")
        screen.show("Habit Tracker")
        compose.onAllNodes(hasText("Habit Tracker") and hasClickAction()).onFirst().performTouchInput { longClick() }
        screen.tap("Pin")
        screen.show("\uD83D\uDCCC Habit Tracker")
    }
}
