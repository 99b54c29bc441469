package app.home

import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import standin.Projects

/**
 * The project list (route project_list) shows 18 projects a page; scrolling near its end loads the next page.
 * (A class of its own: the list's view model is the process's one, as the app keeps it.)
 */
class ProjectListPagesTest : AppTest() {
    @Before
    fun signInWithTwentyProjects() {
        backend.signInNewUser(finishGuide = true)
        // 19 newer projects put the oldest on the second page
        val userId = AuthManager.shared.currentUserId!!
        Projects.create(userId, "Oldest Idea", "make the oldest idea")
        repeat(19) { Projects.create(userId, "Idea ${it + 1}", "make idea ${it + 1}") }
    }

    @Test
    fun scrollingLoadsThePagesPastTheFirst() {
        screen.show("Macaron")
        screen.tap("View All")
        screen.show("All Projects")
        screen.until { compose.onAllNodesWithText("My Projects").fetchSemanticsNodes().isEmpty() }
        screen.show("Idea 19")
        screen.until { runCatching { screen.scrollTo("Oldest Idea") }.isSuccess }
    }
}
