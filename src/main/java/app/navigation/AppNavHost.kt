package app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.beginner.BeginnerPage
import app.beginner.CompleteBeginGuideCoroutine
import app.dispatch.NavigationTracker
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.shared.managers.AuthManager
import com.selvedex.macaron.shared.managers.AuthState
import com.selvedex.macaron.ui.components.LoadingOverlay
import com.selvedex.macaron.ui.composables.GlobalModalContainer
import kotlinx.coroutines.launch

/**
 * The app's navigation host. The start screen follows AuthManager.authState: a plain splash while
 * LOADING, the sign-in graph for UNAUTHENTICATED and TEMPORARY_USER (a guest), the beginner guide
 * for BEGINNER and the tab bar for AUTHENTICATED; when the state changes later (sign-in, sign-out, login
 * expiry) it moves to the matching screen. The other routes are setupNavGraph's (NavGraphSetup.kt). Its nav
 * controller is the global one (ProjectRouter.navController).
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

private const val TABBAR_ROUTE = "tabbar?selectedTab={selectedTab}"

/** The route of the screen an auth state shows. */
private fun startRouteOf(state: AuthState): String = when (state) {
    AuthState.BEGINNER -> "beginner"
    AuthState.AUTHENTICATED -> TABBAR_ROUTE
    // AuthManager.toLoginPage ends in TEMPORARY_USER when a guest token is kept: a guest signs in
    else -> "login"
}

/** Opens [route] as the only screen of the back stack, unless it is already the current one. */
private fun NavHostController.showOnly(route: String) {
    if (currentDestination?.route == route) return
    navigate(if (route == TABBAR_ROUTE) "tabbar" else route) {
        popUpTo(graph.id) { inclusive = true }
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
    // Page views (mode 0) and the back/forward detector (mode 1) follow the destinations
    DisposableEffect(navController) {
        val trackers = listOf(NavigationTracker(0), NavigationTracker(1))
        trackers.forEach(navController::addOnDestinationChangedListener)
        onDispose { trackers.forEach(navController::removeOnDestinationChangedListener) }
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val startRoute = remember { startRouteOf(authState) }
    LaunchedEffect(authState) {
        navController.showOnly(startRouteOf(authState))
    }
    Box(Modifier.fillMaxSize()) {
        NavHost(navController = navController, startDestination = startRoute) {
            addSignInGraph(navController)
            composable("beginner") {
                BeginnerPage(onBeginnerCompleted = {
                    scope.launch { CompleteBeginGuideCoroutine { navController.showOnly(TABBAR_ROUTE) }() }
                })
            }
            // MainNavHost, the decompiled copy of this host, gave the graph its isReady; the graph is built once
            // the auth state is known
            setupNavGraph(navController, context, enableVoiceFeature = true)
        }
        GlobalModalContainer()
        LoadingOverlay.renderOverlay()
    }
}
