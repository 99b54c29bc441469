package app.auth

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import org.junit.Test
import standin.StandInServer

/** Wrong password and forgot password: the error shows, then a reset password signs in. */
class PasswordResetTest : AppTest() {
    private val email = "user-${System.nanoTime()}@example.com"

    @Test
    fun wrongPasswordShowsTheErrorThenAResetPasswordSignsIn() {
        backend.registerUser(email, "secret12")
        enterEmail(email)
        screen.show("Confirm your password")
        screen.type("wrong-one")
        screen.tap("Log In")
        screen.show("Incorrect email or password")

        screen.tap("Forgot password?")
        screen.show("Confirm your email")
        // the sign-up code was logged for this email before: wait for the reset code the screen asked for
        screen.until { StandInServer.logLines.any { it.contains("$email (reset_password_verification)") } }
        screen.type(backend.sentCode(email))
        screen.tap("Continue")
        screen.show("Enter password")
        screen.type("secret34", 0)
        screen.type("secret34", 1)
        screen.tap("Reset your password")
        screen.show("Confirm your password")
        screen.type("secret34")
        screen.tap("Log In")
        screen.until { AuthManager.shared.authState.value == AuthState.BEGINNER }
    }
}
