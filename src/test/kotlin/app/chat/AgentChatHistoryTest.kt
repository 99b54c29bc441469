package app.chat

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.offMain
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.waitFor
import org.junit.Test
import standin.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * History after a restart: the user's earlier conversation (11 turns, 22 messages) is on the backend from an
 * earlier session; the freshly started app, signed in as that user, opens the agent chat and shows the latest page
 * (GET /chats/self, GET /chats/{id}/messages), and scrolled to the top, the older page before it.
 */
class AgentChatHistoryTest : AppTest() {
    private lateinit var email: String

    override fun beforeStart() {
        val token = backend.otherUserToken()
        email = backend.field(backend.call(token, "/users/self"), "email")
        val chatId = backend.field(backend.call(token, "/chats/self"), "chat_id")
        val texts = listOf("What did I plant in spring?") + (2..10).map { "Filler question $it" } + "Remind me about the garden"
        texts.forEach { chat(token, chatId, it) }
    }

    @Test
    fun earlierConversationShowsWithItsOlderPage() {
        enterEmail(email)
        screen.show("Confirm your password")
        screen.type("secret12")
        screen.tap("Log In")
        val auth = AuthManager.shared
        screen.until { auth.authState.value == AuthState.BEGINNER }   // the account never finished the guide
        offMain { auth.completedBeginGuide() }
        waitFor { auth.authState.value == AuthState.AUTHENTICATED }

        screen.tap("Macaron")
        screen.show("You said: \"Remind me about the garden\"")
        // the first turn is on the second page (20 a page), loaded when the list reaches its top
        val firstTurn = "You asked: \"What did I plant in spring?\""
        screen.until {
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToIndex(0)
            compose.onAllNodesWithText(firstTurn, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        check(StandInServer.logLines.count { it.startsWith("GET /chats/") && it.endsWith("/messages -> code 200") } >= 2)
    }

    /**
     * Signed in as that user, who is in no group chat, the Chat tab's Macaron row shows the conversation's latest
     * message (GET /chats/latest-message, merged by the chat list's sync).
     */
    @Test
    fun chatTabShowsTheLatestMessageOnTheMacaronRow() {
        val auth = AuthManager.shared
        offMain { auth.signInWithEmailAndPassword(email, "", "secret12") }
        offMain { auth.completedBeginGuide() }
        waitFor { auth.authState.value == AuthState.AUTHENTICATED }
        screen.show("You said: \"Remind me about the garden\"")
    }

    /** One turn of the earlier session: POST /macaron/chat as the user, its streamed reply read to the end. */
    private fun chat(token: String, chatId: String, text: String) {
        val connection = URL(StandInServer.baseUrl + "/macaron/chat").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.doOutput = true
        val body = """{"chat_id":"$chatId","chat_request_type":"normal_chat","message_data":{"message_content_list":[{"type":"text","text":"$text"}]}}"""
        connection.outputStream.use { it.write(body.toByteArray()) }
        val reply = connection.inputStream.use { it.readBytes() }.decodeToString()
        check(reply.contains("\"res_type\":\"end\"") && !reply.contains("\"errors\"")) { reply }
    }
}
