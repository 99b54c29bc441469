package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.auth.EmailLoginScreen
import app.auth.EmailVerificationScreen
import app.auth.LoginScreen
import app.auth.ResetPasswordScreen
import app.settings.openWebView

/**
 * The sign-in graph: landing, email, email code, password login / register, forgot and reset
 * password, phone sign-in and bind phone. Every flow ends in AuthManager (authState becomes
 * AUTHENTICATED or BEGINNER); the nav host moves on by authState, so nothing here navigates to the
 * tabs.
 */
fun NavGraphBuilder.addSignInGraph(navController: NavHostController) {
    composable("login") {
        LoginScreen(
            onLoginSuccess = {},
            onEmailLoginClick = { navController.navigate("email") },
            onNavigateToWebView = ::openWebView
        )
    }
    composable("email") {
        EmailLoginScreen(
            onBackClick = { navController.popBackStack() },
            onNavigateToPassword = { email, _ -> navController.navigate("password_login/$email") },
            onNavigateToEmailVerification = { email -> navController.navigate("confirm_email/$email") }
        )
    }
    // The code sent for a new (or password-less) account goes on to setting the password.
    composable("confirm_email/{email}") { entry ->
        val email = entry.arguments?.getString("email").orEmpty()
        EmailVerificationScreen(
            email = email,
            isReset = false,
            onBackClick = { navController.popBackStack() },
            onEmailVerified = { verifiedEmail, code -> navController.navigate("password_register/$verifiedEmail/$code") }
        )
    }
    // password_login/{email} and password_register/{email}/{code}
    addPasswordAuthScreens(navController, onAuthSuccess = {})
    // "Forgot password" on password_login comes here; the reset code goes on to the new password.
    composable("confirm_email_forgot/{email}") { entry ->
        val email = entry.arguments?.getString("email").orEmpty()
        EmailVerificationScreen(
            email = email,
            isReset = true,
            onBackClick = { navController.popBackStack() },
            onEmailVerified = { verifiedEmail, code -> navController.navigate("reset_password/$verifiedEmail/$code") }
        )
    }
    // After the reset the user is back on the password login of that email.
    composable("reset_password/{email}/{code}") { entry ->
        val email = entry.arguments?.getString("email").orEmpty()
        val code = entry.arguments?.getString("code").orEmpty()
        ResetPasswordScreen(
            email = email,
            emailCode = code,
            onBackClick = { navController.popBackStack() },
            onPasswordResetSuccess = {
                if (!navController.popBackStack("password_login/{email}", inclusive = false)) {
                    navController.navigate("password_login/$email")
                }
            }
        )
    }
    // phone_login (phone_auth, phone_verify) and bind_phone_input (bind_phone_auth, bind_phone_verify)
    addPhoneAuthScreen(navController, onLoginSuccess = {})
}
