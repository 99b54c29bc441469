package com.selvedex.macaron.ui.viewmodels

import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test

/**
 * From the Chat tab's "+" menu, "New Chat" creates a group chat (POST /group-chats), opens it with its invite card
 * (the access code to share), and lists it.
 */
class CreateGroupChatTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun newChatCreatesAndListsAGroup() {
        screen.show("Macaron")
        screen.tapIconExcept("Close")
        screen.tap("New Chat")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "group_chat/{imGroupId}" }
        screen.show("'s group")
        // A new group shows its invite card with its access code.
        val token = AuthManager.shared.currentAuthData.value!!.token.removePrefix("Bearer ")
        val groupChatId = backend.field(backend.call(token, "/group-chats"), "group_chat_id")
        screen.show("Invite friends to chat")
        screen.show(backend.field(backend.call(token, "/group-chats/$groupChatId"), "access_code"))
        compose.runOnUiThread { ProjectRouter.navController?.popBackStack() }
        screen.until { ProjectRouter.navController?.currentDestination?.route?.startsWith("tabbar") == true }
        screen.show("'s group")
    }
}
