package app.auth

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.navigation.ProjectRouter
import com.selvedex.macaron.shared.config.AppVersion
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.network.models.PostUserLoginReply

/**
 * Signs in with email and password unless submitting is not allowed or a login is already running,
 * in which case null is returned. The loading state is reset when the attempt ends.
 */
suspend fun emailSignIn(
    canSubmit: Boolean,
    email: String,
    code: String?,
    keyboardController: SoftwareKeyboardController?,
    onSuccess: () -> Unit,
    isLoading: MutableState<Boolean>,
    passwordState: MutableState<String>,
): Result<PostUserLoginReply>? {
    // A second submit during a running attempt returns null without changing isLoading.
    if (!canSubmit || isLoading.value) {
        return null
    }
    isLoading.value = true
    val result = try {
        // A missing code is sent as an empty string.
        val signInResult = AuthManager.shared.signInWithEmailAndPassword(email, code ?: "", passwordState.value)
        if (signInResult.isFailure) {
            // A failed Result is rethrown so the catch block resets isLoading.
            throw signInResult.exceptionOrNull() ?: Exception("Login failed")
        }
        if (keyboardController != null) {
            keyboardController.hide()
        }
        val reply = signInResult.getOrThrow()
        // Users in mainland China without a bound phone must bind one first
        if (AppVersion.isChinaInland() && !reply.isPhoneBound) {
            val navController = ProjectRouter.navController
            if (navController != null) {
                navController.navigate("bind_phone_auth")
            }
        } else {
            onSuccess()
        }
        signInResult
    } catch (e: Throwable) {
        // Resetting before rethrowing keeps a failed or cancelled attempt from leaving isLoading
        // stuck at true.
        isLoading.value = false
        throw e
    }
    isLoading.value = false
    return result
}
