package app.categorydetail

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.WebBrowserViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The Playbook tab's main template opens its detail page (route project_detail/...); "Get It Now" and OK get
 * it: the stand-in builds the project from the template, the app polls it until it is ready and opens it in the
 * project viewer, and the project is listed in the project list (Chat tab, "My Projects", "View All").
 */
class TemplateAcquisitionTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun getsATemplateOpensItAndListsIt() {
        screen.tap("Playbook")
        screen.show("Habit Tracker")
        // the main template card at the top of the playbook
        compose.onAllNodes(hasText("Habit Tracker") and hasClickAction()).onFirst().performClick()
        screen.tap("Get It Now")
        screen.tap("OK")
        // the button spins while the stand-in builds the template's project (about 12 s)
        screen.until { compose.onAllNodesWithText("Get It Now").fetchSemanticsNodes().isEmpty() }
        compose.waitUntil(60_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.onAllNodesWithText("Open").fetchSemanticsNodes().isNotEmpty()
        }
        val viewer = shadowOf(compose.activity).nextStartedActivity
        assertEquals(WebBrowserViewActivity::class.java.name, viewer.component?.className)
        assertTrue(viewer.getStringExtra("project_id").orEmpty().isNotEmpty())

        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        screen.tap("Chat")
        screen.tap("View All")
        screen.show("All Projects")
        screen.show("Habit Tracker")
    }
}
