package app.auth

import app.navigation.ProjectRouter

/** Click actions of the login screen. 3 opens the phone sign-in ("phone_auth"); other values do nothing. */
class LoginClickAction(val id: Int) : () -> Unit {
    override fun invoke() {
        when (id) {
            3 -> ProjectRouter.navController?.navigate("phone_auth")
        }
    }
}
