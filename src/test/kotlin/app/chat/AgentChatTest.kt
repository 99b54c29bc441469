package app.chat

import androidx.compose.ui.test.onAllNodesWithText
import com.selvedex.macaron.AppTest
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
}
