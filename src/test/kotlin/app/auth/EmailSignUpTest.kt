package app.auth

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import org.junit.Test

/** A new email user signs up from the landing with the code the backend logs and reaches the beginner guide. */
class EmailSignUpTest : AppTest() {
    private val email = "user-${System.nanoTime()}@example.com"

    @Test
    fun newUserSignsUpWithTheLoggedCodeAndReachesTheBeginnerGuide() {
        enterEmail(email)
        screen.show("Confirm your email")
        screen.type(backend.sentCode(email))
        screen.tap("Continue")
        screen.show("Set your password")
        screen.type("secret12")
        screen.tap("Log In")
        screen.until { AuthManager.shared.authState.value == AuthState.BEGINNER }
        screen.show("Tap anywhere")
    }
}
