package app.auth

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import org.junit.Test
import standin.StandInServer

/**
 * In the China channel an email sign-up without a bound phone goes on to bind_phone_auth; the number and the
 * code the backend logs bind the phone (PUT /users/phone) and only then finish the sign-in.
 */
class BindPhoneTest : AppTest() {
    override fun beforeStart() {
        System.setProperty("macaron.channel", "china")
    }

    @Test
    fun emailSignUpBindsAPhoneBeforeSigningIn() {
        val email = "user-${System.nanoTime()}@example.com"
        val phone = "139" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        screen.tap("Agree and Continue")
        enterEmail(email)
        screen.show("Confirm your email")
        screen.type(backend.sentCode(email))
        screen.tap("Continue")
        screen.show("Set your password")
        screen.type("secret12")
        screen.tap("Log In")

        screen.show("+86")
        screen.type(phone)
        screen.tap("Continue")
        // the code step sends the code as it opens
        screen.until { StandInServer.logLines.any { it.startsWith("POST /users/phone-verification-codes") } }
        screen.type(backend.sentCode(phone))
        screen.tap("确定")
        screen.until { AuthManager.shared.authState.value == AuthState.BEGINNER }
        screen.until { StandInServer.logLines.any { it.startsWith("PUT /users/phone -> code 200") } }
    }
}
