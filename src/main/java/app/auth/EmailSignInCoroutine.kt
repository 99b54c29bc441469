package app.auth

import E0.A0_2
import E0.g1_2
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
    keyboardController: g1_2?,
    onSuccess: () -> Unit,
    isLoading: W.c0_2<Boolean>,
    passwordState: W.c0_2<String>,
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
            (keyboardController as A0_2).a()
        }
        val reply = signInResult.getOrThrow()
        // Users in mainland China without a bound phone must bind one first
        if (AppVersion.isChinaInland && !reply.isPhoneBound) {
            val navController = ProjectRouter.navController
            if (navController != null) {
                T1.w_2.q(navController, "bind_phone_auth", null, 6)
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
