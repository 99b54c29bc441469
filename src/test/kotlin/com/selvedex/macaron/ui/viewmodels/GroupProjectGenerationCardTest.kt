package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Before
import org.junit.Test
import standin.Commerce
import standin.StandInServer

/**
 * E4, the group generation card: a member without the Almonds a build takes joins a group by its code and asks
 * "@Macaron make ..." in the group chat; the card of that waiting generation (GET /projects/active/self-in-group)
 * appears above the input; its close button cancels it (POST /projects/cancel) and the card goes away.
 */
class GroupProjectGenerationCardTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun cancelEndsTheGroupGeneration() {
        val other = backend.otherUserToken()
        val groupChatId = backend.createGroup(other, "Makers")
        joinGroupByCode(backend.field(backend.call(other, "/group-chats/$groupChatId"), "access_code"))
        screen.show("Makers (2)")

        val userId = AuthManager.shared.currentUserId!!
        Commerce.spend(userId, Commerce.coins(userId))
        screen.type("@Macaron make me a habit tracker")
        screen.tapIcon(2)
        screen.show("@Macaron · ")   // the sent text's mention of the user's Macaron
        screen.show("Not enough points")
        compose.onNodeWithContentDescription("删除资源").performClick()
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/cancel -> code 200") } }
        screen.until { compose.onAllNodesWithText("Not enough points").fetchSemanticsNodes().isEmpty() }
    }
}
