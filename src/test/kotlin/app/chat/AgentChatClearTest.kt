package app.chat

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/**
 * Clear conversation: a long press on a message of the agent chat opens the confirm dialog, and confirming
 * empties the list (AgentChatManager.resetChat). Clearing is local: it makes no request to the backend.
 */
class AgentChatClearTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun confirmedDeleteClearsTheConversation() {
        val greeting = "Tell me what you'd like to make"   // the greeting the agent streams into a new chat
        screen.tap("Macaron")
        screen.show("and I'll help you build it.")   // its end: the reply is complete
        // the message itself, not the list (whose tap hides the keyboard and so merges the texts below it)
        compose.onAllNodesWithText(greeting, substring = true, useUnmergedTree = true).onFirst().performTouchInput { longClick() }
        screen.until { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty() }
        val requests = StandInServer.logLines.size
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onLast().performClick()   // confirm
        screen.until { compose.onAllNodesWithText(greeting, substring = true).fetchSemanticsNodes().isEmpty() }
        check(StandInServer.logLines.drop(requests).none { it.contains("/chat") && !it.startsWith("GET ") })
    }
}
