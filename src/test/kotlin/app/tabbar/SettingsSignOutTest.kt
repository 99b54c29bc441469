package app.tabbar

import com.selvedex.macaron.AppTest
import org.junit.Before
import org.junit.Test

/** Signing out from the Settings tab returns to the sign-in landing. */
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
        screen.tap("Sign Out") // the dialog's button, over the row that opened it
        screen.show("Continue with Email")
    }
}
