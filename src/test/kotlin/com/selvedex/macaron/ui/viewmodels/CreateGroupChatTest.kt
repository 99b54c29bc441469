package com.selvedex.macaron.ui.viewmodels

import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/** E3: from the Chat tab's "+" menu, "New Chat" creates a group chat (POST /group-chats), opens it, and lists it. */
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
        compose.runOnUiThread { ProjectRouter.navController?.popBackStack() }
        screen.until { ProjectRouter.navController?.currentDestination?.route?.startsWith("tabbar") == true }
        screen.show("'s group")
    }
}
