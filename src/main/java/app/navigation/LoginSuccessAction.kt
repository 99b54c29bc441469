package app.navigation

import app.login.LoginCallback

/**
 * onLoginSuccess and variant are stored but never read by invoke.
 */
class LoginSuccessAction(
    val onLoginSuccess: LoginCallback,
    val variant: Int,
) : () -> Unit {
    // Every variant completes without further action.
    override fun invoke() {
    }
}
