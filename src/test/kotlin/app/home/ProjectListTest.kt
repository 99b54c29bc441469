package app.home

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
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
 * The project list (route project_list) lists the user's project, with its build's progress while it is being
 * built; pinning it from its long-press menu marks it pinned. The list is opened from the Chat tab's "My Projects"
 * section ("View All").
 */
class ProjectListTest : AppTest() {
    private val habitTracker = "5f0000000000000000000001"

    @Before
    fun signInWithAProject() {
        backend.signInNewUser(finishGuide = true)
        val creation = ProjectTemplateCreationManager.shared
        creation.startCreation(habitTracker)
        screen.until { creation.getCreationState(habitTracker)?.status == ProjectTemplateCreationStatus.PROCESSING }
    }

    @Test
    fun listsTheUsersProjectAndPinsIt() {
        screen.show("Macaron")
        screen.tap("View All")
        screen.show("All Projects")
        screen.until { compose.onAllNodesWithText("My Projects").fetchSemanticsNodes().isEmpty() }
        screen.show("Mine")
        screen.show("Habit Tracker")
        // while the stand-in builds it (about 12 s), its icon shows the build's progress; the list's polling drops
        // that once the project is ready
        val building = SemanticsMatcher("build progress") {
            val range = it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)
            range != null && range != ProgressBarRangeInfo.Indeterminate
        }
        screen.until { compose.onAllNodes(building).fetchSemanticsNodes().isNotEmpty() }
        screen.until { compose.onAllNodes(building).fetchSemanticsNodes().isEmpty() }
        compose.onAllNodes(hasText("Habit Tracker") and hasClickAction()).onFirst().performTouchInput { longClick() }
        screen.tap("Pin")
        screen.show("[\uD83D\uDCCC] Habit Tracker")
    }
}
