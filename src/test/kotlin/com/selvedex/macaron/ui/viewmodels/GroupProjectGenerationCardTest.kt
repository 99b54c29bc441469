package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.Commerce
import standin.StandInServer

/**
 * The group generation card: a member without the Almonds a build takes joins a group by its code and asks
 * "@Macaron make ..." in the group chat; the card of that waiting generation (GET /projects/active/self-in-group)
 * appears above the input; its close button cancels it (POST /projects/cancel) and the card goes away. Another member's
 * build, once done, is shared in the group by that member's Macaron: its card opens the project with the share password.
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

        // The other member's build, once done, comes as their Macaron's card; it opens with the share password.
        backend.sendGroupMessage(other, groupChatId, "@Macaron make a shopping list app")
        screen.show("On it: Shopping List")   // the Macaron's answer
        screen.until { compose.onAllNodesWithText("Shopping List").fetchSemanticsNodes().isNotEmpty() }
        screen.tap("Shopping List")
        val started = shadowOf(compose.activity)
        screen.until { started.peekNextStartedActivity()?.component?.className == WebBrowserViewActivity::class.java.name }
        val intent = started.nextStartedActivity
        val projectId = intent.getStringExtra("project_id")
        assertEquals(backend.field(backend.call(other, "/projects/$projectId/share-status"), "password"), intent.getStringExtra("password"))
    }
}
