package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/**
 * E4, the group generation card: a member joins a group by its code and asks "@Macaron make ..." in the group chat;
 * the card of that generation (GET /projects/active/self-in-group) appears above the input with the project's name;
 * tapping Cancel cancels it (POST /projects/cancel) and the card goes away.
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

        screen.type("@Macaron make me a habit tracker")
        screen.tapIcon(2)
        screen.show("@Macaron · ")   // the sent text's mention of the user's Macaron
        screen.show("Habit Tracker")
        screen.tap("Cancel")
        screen.until { StandInServer.logLines.any { it.startsWith("POST /projects/cancel -> code 200") } }
        screen.until { compose.onAllNodes(hasText("Cancel") and hasClickAction()).fetchSemanticsNodes().isEmpty() }
        screen.until { compose.onAllNodes(hasText("Habit Tracker")).fetchSemanticsNodes().isEmpty() }
    }
}
