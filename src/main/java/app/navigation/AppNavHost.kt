package app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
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
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.beginner.BeginnerPage
import app.beginner.CompleteBeginGuideCoroutine
import app.categorydetail.CategoryDetailScreen
import app.categorydetail.ProjectDetailScreen
import app.chat.AgentChatScreen
import app.home.ProjectListScreen
import app.home.SharedProjectsScreen
import app.settings.AccountSettingsScreen
import app.settings.NotificationSettingsScreen
import app.settings.VoiceSettingsScreen
import app.tabbar.TabbarScreen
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
 * expiry) it moves to the matching screen. Its nav controller is the global one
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
            composable(
                TABBAR_ROUTE,
                arguments = listOf(navArgument("selectedTab") { type = NavType.StringType; nullable = true })
            ) { entry ->
                TabbarScreen(entry.arguments?.getString("selectedTab"))
            }
            // Routes of setupNavGraph (NavGraphSetup.kt) whose screens exist, until it comes into the build
            composable("category_detail/{categoryCode}/{categoryName}/{isSecond}") { CategoryDetailScreen(navController = navController) }
            composable("project_detail/{projectId}/{source}") { ProjectDetailScreen(navController = navController) }
            composable("webview/{url}/{title}") { app.utils.view.WebViewScreen(navController = navController) }
            composable("markdown_webview/{url}") { app.utils.view.MarkdownWebViewScreen(navController = navController) }
            composable("image_view/{params}") { entry -> app.imageview.ImageViewScreen(navController = navController, backStackEntry = entry, context = context) }
            composable("photo_edit/{photoUri}") { entry -> app.photoedit.PhotoEditScreen(navController, photoUri = entry.arguments?.getString("photoUri").orEmpty()) }
            composable("project_list") { ProjectListScreen(navController = navController, context = context) }
            composable("shared_projects") { SharedProjectsScreen(navController = navController, context = context) }
            composable("agent_chat") { AgentChatScreen(navController = navController, context = context) }
            composable("group_chat/{imGroupId}") { app.ui.compose.GroupChatDetailScreen(navController = navController, context = context) }
            composable("group_chat_preview") { app.ui.compose.GroupChatPreviewScreen(navController = navController) }
            composable("groupChatDetail") { app.ui.compose.GroupChatDetailScreen(navController = navController) }
            composable("groupEdit") { app.ui.compose.GroupEditScreen(navController = navController) }
            composable("account_settings") { AccountSettingsScreen(navController) }
            composable("notification_settings") { NotificationSettingsScreen(onNavigateBack = { navController.popBackStack() }) }
            composable("voice_settings") { VoiceSettingsScreen(navController = navController) }
            composable("subscription") { app.subscription.SubscriptionScreen(navController = navController) }
            composable("invite_friends") { app.invitation.InviteFriendsScreen(navController = navController) }
            composable("invitation_codes") { app.invitation.InvitationCodesScreen(navController = navController) }
            composable("profile_edit") { app.settings.ProfileEditScreen(navController = navController) }
            composable("developer_settings") { app.settings.DeveloperSettingsScreen(navController = navController) }
            composable("developer_demo") { app.settings.DemoScreen(navController = navController) }
            composable("feedback") { app.me.ui.feedback.FeedbackScreen(navController = navController) }
        }
        GlobalModalContainer()
        LoadingOverlay.renderOverlay()
    }
}
