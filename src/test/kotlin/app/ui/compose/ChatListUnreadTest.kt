package app.ui.compose

import androidx.compose.ui.test.onAllNodesWithText
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/**
 * A message another member sends to one of the user's group chats shows in the Chat tab's list, on the group's
 * row with its text and an unread count (IM conversation listener -> ConversationRepository); opening the group reads
 * it and the count goes away. The list's balance chip opens the subscription page (Google channel).
 */
class ChatListUnreadTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun newGroupMessageShowsUnreadOnTheChatList() {
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Book club")
        joinGroupByCode(backend.field(backend.call(other, "/group-chats/$groupChatId"), "access_code"))
        screen.show("Book club (2)")
        screen.tapIcon()
        screen.until { compose.onAllNodesWithText("Book club (2)").fetchSemanticsNodes().isEmpty() }

        backend.sendGroupMessage(other, groupChatId, "See you at eight")
        screen.show("See you at eight")
        screen.until { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }   // the unread badge
        screen.tap("Book club")
        screen.show("joined the group")   // the history is loaded, and read
        screen.tapIcon()
        screen.show("See you at eight")
        screen.until { compose.onAllNodesWithText("1").fetchSemanticsNodes().isEmpty() }

        screen.tap("🪙")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "subscription" }
    }
}
