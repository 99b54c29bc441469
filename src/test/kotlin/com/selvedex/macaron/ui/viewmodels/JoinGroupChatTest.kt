package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.test.onAllNodesWithText
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * Another user's group chat is found by its access code from the Chat tab's "+" menu
 * (GET /group-chats/access-code), its preview lists the members, and "Join Group" joins it
 * (POST /group-chats/{id}/join) and opens it, with the group's history: the creation shows once.
 */
class JoinGroupChatTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun joinsAGroupByItsCode() {
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Book club")
        val code = backend.field(backend.call(other, "/group-chats/$groupChatId"), "access_code")

        screen.show("Macaron")
        screen.tapIconExcept("Close")
        screen.tap("Join Chat with Code")
        screen.type(code)
        screen.tap("Submit")
        screen.show("Join Group")
        screen.show("Book club")
        screen.show("Members (1)")
        screen.tap("Join Group")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "group_chat/{imGroupId}" }
        screen.until { backend.call(other, "/group-chats/$groupChatId/members").split("group_chat_member_id").size == 3 }
        screen.show("joined the group")
        assertEquals(1, compose.onAllNodesWithText("created the group", substring = true).fetchSemanticsNodes().size)
    }
}
