package app.chat

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/**
 * E1: the user asks the agent to make something; the card of the new project generation (GET /projects/active/self)
 * appears above the input with its name; tapping Cancel cancels the generation (POST /projects/cancel) and the
 * card goes away.
 */
class ProjectGenerationCardTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun cancelEndsTheGeneration() {
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")
        screen.send("Make me a habit tracker")

        screen.show("\"Habit Tracker\"")
        screen.tap("Cancel")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/cancel -> code 200") } }
        screen.until { compose.onAllNodes(hasText("Cancel") and hasClickAction()).fetchSemanticsNodes().isEmpty() }
    }
}
