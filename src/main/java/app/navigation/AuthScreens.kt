package app.navigation

import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.auth.BindPhoneAuthScreen
import app.auth.BindPhoneScreen
import app.auth2.BindPhoneViewModel
import app.auth2.PhoneAuthViewModel

/**
 * 手机号验证码登录页与绑定手机号页；ViewModel 取自各自路由的回退栈条目。
 */
fun NavGraphBuilder.addPhoneAuthScreen(
    navController: NavHostController,
    onLoginSuccess: () -> Unit,
) {
    // remember(entry) looks the entry up once per entry, and the ViewModel then lives as long as
    // this route stays on the back stack, so recomposition keeps its state.
    composable("phone_auth") { entry ->
        val parentEntry = remember(entry) { navController.getBackStackEntry("phone_auth") }
        val viewModel: PhoneAuthViewModel = viewModel(viewModelStoreOwner = parentEntry)
        BindPhoneScreen(viewModel = viewModel, onVerifySuccess = { onLoginSuccess() })
    }
    // Same scoping as phone_auth: the ViewModel is cleared only when bind_phone_auth is popped.
    composable("bind_phone_auth") { entry ->
        val parentEntry = remember(entry) { navController.getBackStackEntry("bind_phone_auth") }
        val viewModel: BindPhoneViewModel = viewModel(viewModelStoreOwner = parentEntry)
        BindPhoneAuthScreen(viewModel = viewModel, onVerifySuccess = { onLoginSuccess() })
    }
}

/**
 * 邮箱页：`password_login`（登录）与 `password_register`（携带验证码注册）。
 */
fun NavGraphBuilder.addPasswordAuthScreens(
    navController: NavHostController,
    onAuthSuccess: () -> Unit,
) {
    // A missing email argument becomes an empty string; code = null marks the form as login.
    composable("password_login/{email}") { backStackEntry ->
        val email = backStackEntry.arguments?.getString("email").orEmpty()
        EmailPasswordForm(
            prefillEmail = email,
            code = null,
            isRegister = false,
            onBack = { navController.popBackStack() },
            onAuthSuccess = { onAuthSuccess() },
            onForgotPasswordClick = { navController.navigate("password_forgot/$email") },
        )
    }
    composable("password_register/{email}/{code}") { backStackEntry ->
        val email = backStackEntry.arguments?.getString("email").orEmpty()
        // A missing code also becomes an empty string rather than null.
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
