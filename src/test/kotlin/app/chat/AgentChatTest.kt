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

/** E1: from the Chat tab the user opens the agent chat, sends a text and sees the streamed reply (POST /macaron/chat). */
class AgentChatTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun sentTextGetsTheStreamedReply() {
        screen.tap("Macaron")
        screen.show("Tell me what you'd like to make")   // the greeting the agent streams into a new chat
        screen.type("Do cats like warm milk?")
        screen.show("Do cats like warm milk?")
        // the send button: the last button without text, right of the input field; enabled once the agent is idle
        val buttons = hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true)
        screen.until { compose.onAllNodes(buttons).fetchSemanticsNodes().lastOrNull()?.config?.contains(SemanticsProperties.Disabled) == false }
        compose.onAllNodes(buttons).onLast().performClick()
        screen.show("You asked: \"Do cats like warm milk?\". That's 5 words.")
    }
}
