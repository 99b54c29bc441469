/*
 * Registers the phone-code login flow, the phone-binding flow and the two email password routes on
 * a NavGraphBuilder. In both phone flows every step asks the first step's back-stack entry for its
 * ViewModel, so state entered on the number step is still there on the code step. That lookup only
 * works while the first step is still on the back stack. The email routes read their path
 * arguments and pass them to one shared form, which a flag switches between login and register.
 */
package app.navigation

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.auth.ActionDispatcher
import app.auth.BindPhoneAuthScreen
import app.auth.BindPhoneScreen
import app.auth.EmailPasswordForm
import app.auth.PhoneAuthScreen
import app.auth.PhoneVerifyScreen
import app.auth2.BindPhoneViewModel
import app.auth2.PhoneAuthViewModel

/**
 * 手机号验证码登录页与绑定手机号页；ViewModel 取自各自路由的回退栈条目。
 * Each flow is a nested graph (phone_login: phone_auth -> phone_verify; bind_phone_input:
 * bind_phone_auth -> bind_phone_verify) whose code step shares the number step's ViewModel.
 */
fun NavGraphBuilder.addPhoneAuthScreen(
    navController: NavHostController,
    onLoginSuccess: () -> Unit,
) {
    navigation(startDestination = "phone_auth", route = "phone_login") {
        composable("phone_auth") { entry ->
            val parentEntry = remember(entry) { navController.getBackStackEntry("phone_auth") }
            val viewModel: PhoneAuthViewModel = viewModel(viewModelStoreOwner = parentEntry)
            // The next step is not navigated here as in the bind flow. It is handed to an
            // ActionDispatcher built with 4.
            PhoneAuthScreen(viewModel = viewModel, onBackClick = { navController.popBackStack() }, onNext = ActionDispatcher(4)::invoke)
        }
        composable("phone_verify") { entry ->
            val parentEntry = remember(entry) { navController.getBackStackEntry("phone_auth") }
            val viewModel: PhoneAuthViewModel = viewModel(viewModelStoreOwner = parentEntry)
            PhoneVerifyScreen(viewModel = viewModel, onBackClick = { navController.popBackStack() }, onVerifySuccess = { onLoginSuccess() })
        }
    }
    navigation(startDestination = "bind_phone_auth", route = "bind_phone_input") {
        composable("bind_phone_auth") { entry ->
            val parentEntry = remember(entry) { navController.getBackStackEntry("bind_phone_auth") }
            val viewModel: BindPhoneViewModel = viewModel(viewModelStoreOwner = parentEntry)
            BindPhoneAuthScreen(viewModel = viewModel, onBackClick = { navController.popBackStack() }, onNext = { navController.navigate("bind_phone_verify") })
        }
        composable("bind_phone_verify") { entry ->
            val parentEntry = remember(entry) { navController.getBackStackEntry("bind_phone_auth") }
            val viewModel: BindPhoneViewModel = viewModel(viewModelStoreOwner = parentEntry)
            // This screen gets no back callback, and a successful binding reuses the login success
            // callback.
            BindPhoneScreen(viewModel = viewModel, onBindingSuccess = { onLoginSuccess() })
        }
    }
}

/**
 * 邮箱页：`password_login`（登录）与 `password_register`（携带验证码注册）。
 */
fun NavGraphBuilder.addPasswordAuthScreens(
    navController: NavHostController,
    onAuthSuccess: () -> Unit,
) {
    composable("password_login/{email}") { backStackEntry ->
        val email = backStackEntry.arguments?.getString("email").orEmpty()
        EmailPasswordForm(
            prefillEmail = email,
            code = null,
            isRegister = false,
            onBack = { navController.popBackStack() },
            onAuthSuccess = { onAuthSuccess() },
            onForgotPasswordClick = { navController.navigate("confirm_email_forgot/$email") },
        )
    }
    composable("password_register/{email}/{code}") { backStackEntry ->
        val email = backStackEntry.arguments?.getString("email").orEmpty()
        // Register mode forwards the verified code to the form and gives it a forgot-password
        // handler that does nothing.
        val code = backStackEntry.arguments?.getString("code").orEmpty()
        EmailPasswordForm(
            prefillEmail = email,
            code = code,
            isRegister = true,
            onBack = { navController.popBackStack() },
            onAuthSuccess = { onAuthSuccess() },
            onForgotPasswordClick = {},
        )
    }
}
