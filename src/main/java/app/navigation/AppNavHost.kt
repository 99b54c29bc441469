package app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.auth.LoginScreen
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState

/**
 * The app's navigation host. The start screen follows AuthManager.authState: a plain splash while
 * LOADING, the sign-in graph for UNAUTHENTICATED. Its nav controller is the global one
 * (ProjectRouter.navController).
 */
class AppNavHost(
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?,
    val activity: MainActivity,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { AppNavHostContent() }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}

@Composable
private fun AppNavHostContent() {
    val authState by AuthManager.shared.authState.collectAsState()
    if (authState == AuthState.LOADING) {
        Box(Modifier.fillMaxSize().background(Color.White))
        return
    }
    val navController = rememberNavController()
    ProjectRouter.navController = navController
    NavHost(navController = navController, startDestination = "login") {
        addSignInScreens(navController)
    }
}

/** The sign-in graph. */
private fun androidx.navigation.NavGraphBuilder.addSignInScreens(navController: NavHostController) {
    composable("login") {
        LoginScreen(
            onLoginSuccess = {},
            onEmailLoginClick = { navController.navigate("email") },
            onNavigateToWebView = { url, title -> navController.navigate("webview/${android.net.Uri.encode(url)}/${android.net.Uri.encode(title)}") }
        )
    }
}
