/*
 * Wraps the two auth manager calls behind the code screen. sendCode asks for a code for login or
 * password reset and restarts the resend countdown. verifyCode checks the typed code and then
 * hands the email and code to the callback. Each call is skipped while its state flag is set, and
 * it clears the flag in finally even when it throws.
 */
package app.auth

import com.selvedex.macaron.shared.managers.AuthManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class VerificationCodeAction(
    private val state: MutableState<Boolean>,
    private val isReset: Boolean,
    private val authManager: AuthManager,
    private val email: String,
    private val canResend: MutableState<Boolean>,
    private val codeState: MutableState<String>,
    private val callback: (String, String) -> Unit,
) {
    suspend fun sendCode(countdown: MutableIntState) {
        if (state.value) return
        state.value = true
        // A send clears canResend and restarts the countdown at 60; on failure both are set back
        // so resend is offered at once, and the error is rethrown.
        canResend.value = false
        countdown.intValue = 60
        // isReset picks the purpose passed to sendEmailCode.
        val purpose = if (isReset) "reset_password_verification" else "login_verification"
        try {
            val result = authManager.sendEmailCode(email, purpose)
            if (result.isFailure) {
                canResend.value = true
                countdown.intValue = 0
                throw result.exceptionOrNull() ?: Exception("Failed to send verification code")
            }
        } finally {
            state.value = false
        }
    }

    suspend fun verifyCode(canVerify: Boolean) {
        if (!canVerify || state.value) return
        state.value = true
        try {
            val code = codeState.value
            val result = authManager.checkEmailCode(email, code)
            if (result.isFailure) {
                throw result.exceptionOrNull() ?: Exception("Invalid verification code")
            }
            // This runs only on success, because a failed result throws above. It reads codeState
            // again, so it gets the text as it stands after the check.
            callback(email, codeState.value)
        } finally {
            state.value = false
        }
    }
}
