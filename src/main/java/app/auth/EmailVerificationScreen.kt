/*
 * Hosts the email code step: it keeps the typed code, two in-flight flags, a 60-second countdown
 * and a resend flag as remembered state. It passes that state to VerificationCodeAction for
 * sending and checking, and to VerifyScreenContent for drawing. One send runs when the screen
 * first enters composition. The countdown effect re-arms itself on each tick until resend is
 * allowed. Both actions share canResend and code, but each guards itself with its own flag.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.managers.AuthManager
import app.auth.locals.ComposeTheme
import kotlinx.coroutines.delay

@Composable
fun EmailVerificationScreen(
    email: String,
    isReset: Boolean,
    onBackClick: () -> Unit,
    onEmailVerified: (String, String) -> Unit,
) {
    val code = remember { mutableStateOf("") }
    val isVerifying = remember { mutableStateOf(false) }
    val isSending = remember { mutableStateOf(false) }
    val countdown = remember { mutableIntStateOf(60) }
    val canResend = remember { mutableStateOf(false) }
    val authManager = remember { AuthManager.shared }
    val actionScope = ComposeTheme.defaultTheme.current
    // At least six characters are needed: "12345" leaves verify off, while "123456" turns it on.
    val canVerify = code.value.isNotEmpty() && code.value.length >= 6

    // In this instance isSending is the in-flight guard and canResend is the flag each
    // send clears or sets.
    val sendCode: () -> Unit = actionScope.createAction {
        val sendCodeAction = VerificationCodeAction(
                isSending,
                isReset,
                authManager,
                email,
                canResend,
                code,
                onEmailVerified)
        sendCodeAction.sendCode(countdown)
    }

    // This action is guarded by isVerifying rather than isSending, so a check may start while a
    // send is still in flight.
    val onVerifyClick: () -> Unit = actionScope.createAction {
        val verificationCodeAction = VerificationCodeAction(
                isVerifying,
                isReset,
                authManager,
                email,
                canResend,
                code,
                { email: String, code: String -> onEmailVerified(email, code) })
        verificationCodeAction.verifyCode(canVerify)
    }

    // Keyed on Unit, so the first send runs once when the screen enters composition and not again
    // on recomposition.
    LaunchedEffect(Unit) {
        sendCode()
    }

    // Ticks the resend countdown once per second and allows resending when it reaches zero.
    LaunchedEffect(countdown.intValue) {
        if (countdown.intValue > 0) {
            delay(1000)
            // Changing the key ends this effect and launches a new one, so the count goes from 60
            // to 0 in about sixty one-second steps. A send that sets the count back to 60 from a
            // lower value starts the ticks again.
            countdown.intValue -= 1
        } else {
            canResend.value = true
        }
    }

    Scaffold(
        modifier = Modifier.background(Color.White),
        topBar = { VerificationTopBar(onBackClick) },
        bottomBar = { ResourceLabel(onVerifyClick, canVerify, isVerifying)() },
        containerColor = Color.White,
    ) { paddingValues ->
        VerifyScreenContent(email, onVerifyClick, code, isVerifying, sendCode, canResend, isSending, countdown) (paddingValues)
    }
}
