/*
 * Looks up the email's status and then opens either email verification or the password step. The
 * shared isLoading flag keeps a second call from running while one is in progress.
 */
package app.auth

import androidx.compose.runtime.MutableState
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.EmailStatus

suspend fun checkEmailStatus(
    email: MutableState<String>,
    isEmailValid: Boolean,
    isLoading: MutableState<Boolean>,
    onNavigateToEmailVerification: (String) -> Unit,
    onNavigateToPassword: (String, Boolean) -> Unit
): Result<EmailStatus>? {
    // Returns null with no lookup when the address is invalid or a check is already running, so a
    // tap during a running check does nothing.
    if (!isEmailValid || isLoading.value) return null

    isLoading.value = true

    try {
        val result = AuthManager.shared.checkEmailInfo(email.value)
        if (result.isFailure) {
            throw result.exceptionOrNull() ?: Exception("Failed to check email status")
        }
        when (result.getOrNull()) {
            EmailStatus.UNREGISTERED, EmailStatus.PASSWORD_UNSET -> {
                onNavigateToEmailVerification(email.value)
            }
            EmailStatus.REGISTERED -> {
                onNavigateToPassword(email.value, false)
            }
            else -> {
                throw Exception("Unknown email status")
            }
        }
        return result
    } finally {
        isLoading.value = false
    }
}
