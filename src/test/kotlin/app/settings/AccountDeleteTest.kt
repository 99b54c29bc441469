package app.settings

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test
import standin.StandInServer

/** Deleting the account from account settings, after confirming, returns to the sign-in landing. */
class AccountDeleteTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun deletedAccountReturnsToTheSignInLanding() {
        screen.tap("Settings")
        // The row is scrolled into view before the tap, since it may lie below the visible part of
        // the Settings list.
        screen.scrollTo("Account Settings")
        screen.tap("Account Settings")
        screen.tap("Delete Account")
        screen.show("This cannot be undone.")
        // the dialog's confirm button
        compose.onAllNodes(hasText("Delete", substring = false) and hasClickAction()).onLast().performClick()
        screen.show("Continue with Email")
        // The server logs each account it deletes with this prefix.
        check(StandInServer.logLines.any { it.startsWith("deleted account ") })
    }
}
