package app.chat

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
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
        screen.type("Make me a habit tracker")
        val buttons = hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true)
        screen.until { compose.onAllNodes(buttons).fetchSemanticsNodes().lastOrNull()?.config?.contains(SemanticsProperties.Disabled) == false }
        compose.onAllNodes(buttons).onLast().performClick()

        screen.show("\"Habit Tracker\"")
        screen.tap("Cancel")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/cancel -> code 200") } }
        screen.until { compose.onAllNodes(hasText("Cancel") and hasClickAction()).fetchSemanticsNodes().isEmpty() }
    }
}
