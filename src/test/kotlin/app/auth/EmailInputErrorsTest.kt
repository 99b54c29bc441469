package app.auth

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import app.navigation.ProjectRouter
import com.selvedex.macaron.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Error paths of the email sign-up: a malformed email keeps "Log in or sign up" disabled (the email check is not sent); a wrong
 * verification code shows the server's message as an error toast and keeps the user on the code screen.
 */
class EmailInputErrorsTest : AppTest() {
    private val email = "user-${System.nanoTime()}@example.com"

    @Test
    fun malformedEmailAndWrongCodeAreRefused() {
        screen.tap("Continue with Email")
        screen.show("Log in or sign up")
        screen.type(email.substringBefore("."))
        compose.onAllNodes(hasText("Log in or sign up") and hasClickAction()).onLast().assertIsNotEnabled()
        screen.type("." + email.substringAfter("."))
        screen.tap("Log in or sign up")

        screen.show("Confirm your email")
        val wrong = backend.sentCode(email).map { if (it == '9') '0' else it + 1 }.joinToString("")
        screen.type(wrong)
        screen.tap("Continue")
        screen.show("The verification code is incorrect")
        assertEquals("confirm_email/{email}", ProjectRouter.navController?.currentDestination?.route)
    }
}
