package app.tabbar

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.WebBrowserViewActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * A template row's Get on the Playbook tab asks to confirm the template's coins; OK gets it (the stand-in builds
 * its project, which opens in the project viewer) and the row then offers Open.
 */
class PlaybookRowGetTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun aRowsGetGetsTheTemplate() {
        screen.tap("Playbook")
        screen.show("Expense Splitter")
        // the first row's Get (the rows further down are off screen)
        compose.onAllNodes(hasText("Get") and hasClickAction()).onFirst().performClick()
        screen.show("🪙 ")
        screen.tap("OK")
        // the stand-in builds the project (about 12 s)
        screen.until { compose.onAllNodesWithText("Open").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(WebBrowserViewActivity::class.java.name, shadowOf(compose.activity).nextStartedActivity.component?.className)
    }
}
