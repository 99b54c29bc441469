package app.chat

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AgentChatManager
import com.selvedex.macaron.shared.models.AgentStatus
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * From the Chat tab the user opens the agent chat, sends a text and sees the streamed reply (POST /macaron/chat);
 * a reply marked markdown shows as text without its markup.
 */
class AgentChatTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun sentTextGetsTheStreamedReply() {
        screen.tap("Macaron")
        screen.show("Tell me what you'd like to make")   // the greeting the agent streams into a new chat
        screen.send("Do cats like warm milk?")
        screen.show("You asked: \"Do cats like warm milk?\". That's 5 words.")

        screen.send("How do I keep a diary?")
        screen.show("I can build a small app for that.")   // the markdown reply: a heading and a paragraph
        assertTrue(compose.onAllNodesWithText("## ", substring = true).fetchSemanticsNodes().isEmpty())
    }

    /** A text sent while the reply still streams is refused with "Maxed out" and stays in the input, to go out after the reply. */
    @Test
    fun textSentWhileTheReplyStreamsStaysInTheInput() {
        screen.tap("Macaron")
        screen.show("Tell me what you'd like to make")
        screen.send("Do cats like warm milk?")
        screen.type("And dogs?")
        val agent = AgentChatManager.shared.getAgentStatusFlow()
        check(agent.value != AgentStatus.IDLE)   // the reply streams on only as the main looper's time is let run
        val icons = compose.onAllNodes(hasClickAction() and !hasAnyDescendant(hasText("", substring = true)) and !hasText("", substring = true))
        icons[icons.fetchSemanticsNodes().size - 2].performClick()   // send, the button Screen.send taps
        check(agent.value != AgentStatus.IDLE)
        screen.show("Maxed out")
        compose.onAllNodes(hasSetTextAction())[0].assertTextEquals("And dogs?")

        screen.send("")   // the kept text, once the reply has finished
        screen.show("You asked: \"And dogs?\". That's 2 words.")
    }
}
