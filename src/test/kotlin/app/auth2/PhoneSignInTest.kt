package app.auth2

import com.selvedex.macaron.AppTest
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import org.junit.Test
import standin.StandInServer

/** In the China channel, a new phone number signs in with the code the backend logs. */
class PhoneSignInTest : AppTest() {
    override fun beforeStart() {
        System.setProperty("macaron.channel", "china")
    }

    @Test
    fun newPhoneNumberSignsInWithTheLoggedCode() {
        val phone = "138" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        // the China landing asks for privacy consent first
        screen.tap("Agree and Continue")
        screen.tap("Continue with Phone")
        screen.show("+86")
        screen.type(phone)
        screen.tap("Continue")
        // the code step sends the code as it opens
        screen.until { StandInServer.logLines.any { it.startsWith("POST /users/phone-verification-codes") } }
        screen.type(backend.sentCode(phone))
        screen.tap("Log In")
        screen.until { AuthManager.shared.authState.value == AuthState.BEGINNER }
    }
}
