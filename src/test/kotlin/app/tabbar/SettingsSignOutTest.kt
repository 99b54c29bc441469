package app.tabbar

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/** F1: signing out from the Settings tab returns to the sign-in landing. */
class SettingsSignOutTest : AppTest() {
    @Before
    fun signIn() = backend.signInNewUser(finishGuide = true)

    @Test
    fun settingsSignOutReturnsToTheSignInLanding() {
        screen.tap("Settings")
        screen.show("Language")
        screen.scrollTo("Sign Out")
        screen.tap("Sign Out")
        screen.show("Are you sure you want to sign out?")
        // the dialog's button, after the row that opened it
        compose.onAllNodes(hasText("Sign Out") and hasClickAction()).onLast().performClick()
        screen.show("Continue with Email")
    }
}
