package app.chat

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import standin.Commerce
import standin.StandInServer

/**
 * The user asks the agent to make something; the card of the new project generation (GET /projects/active/self)
 * appears above the input with its name and the time it will be ready by. A second request the user's Almonds can't
 * pay for waits: the card says so and offers a top-up; its close button cancels the generation
 * (POST /projects/cancel) and that card goes away.
 */
class ProjectGenerationCardTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun cancelEndsTheGeneration() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        screen.send("Make me a habit tracker")

        screen.show("Habit Tracker Ready by ")
        assertTrue(compose.onAllNodesWithText("<time>", substring = true).fetchSemanticsNodes().isEmpty())

        val userId = AuthManager.shared.currentUserId!!
        Commerce.spend(userId, Commerce.coins(userId))
        screen.send("Make me a reading log")
        screen.show("Not enough points")
        screen.show("Top up and I'll start.")   // the reply's end: the card's refresh when the stream ended is back
        compose.onNodeWithContentDescription("删除资源").performClick()
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/cancel -> code 200") } }
        screen.until { compose.onAllNodesWithText("Not enough points").fetchSemanticsNodes().isEmpty() }
    }
}
