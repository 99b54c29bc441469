/*
 * Another user creates "Book club" and the signed-in user joins it by its access code, then
 * renames it from the group's info page. The test waits until the app is back on groupChatDetail,
 * then reads the group with the creator's token, so the new name is checked on the backend rather
 * than only on screen.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextClearance
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/** A member renames the group from its info page ("Edit", route groupEdit; POST /group-chats/{id}). */
class GroupEditTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun renamesTheGroup() {
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Book club")
        val code = backend.field(backend.call(other, "/group-chats/$groupChatId"), "access_code")
        joinGroupByCode(code)

        screen.show("Book club")
        screen.tapIcon(1)
        screen.tap("Edit")
        screen.show("Group Name")
        // The first editable field is emptied before typing, so the saved name is the typed one
        // alone.
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        screen.type("Weekend plans")
        screen.tap("Save")
        screen.until { ProjectRouter.navController?.currentDestination?.route == "groupChatDetail" }
        screen.until { backend.field(backend.call(other, "/group-chats/$groupChatId"), "group_name") == "Weekend plans" }
    }
}
