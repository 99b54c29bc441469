/*
 * Registers the app's destinations on a NavGraphBuilder. Each composable call pairs a route string
 * with the screen it renders and, on most routes, four transition lambdas that Navigation picks by
 * direction: enter and exit on forward navigation, popEnter and popExit on back. The
 * NavHostController and Context passed in are captured by the content lambdas and given to the
 * screens that take them, so every navigation call goes through the same controller. Of the routes
 * with placeholders, only tabbar, photo_edit, image_view and group_chat declare argument types
 * here. The enableVoiceFeature value given when the graph is built affects only the agent_chat
 * transitions.
 */
package app.navigation

import android.content.Context
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.toRoute
import app.categorydetail.CategoryDetailScreen
import app.categorydetail.PlaybookScreen
import app.categorydetail.ProjectDetailScreen
import app.chat.AgentChatScreen
import app.home.ProjectListScreen
import app.home.SharedProjectsScreen
import app.imageview.ImageViewScreen
import app.invitation.InvitationCodesScreen
import app.invitation.InviteFriendsScreen
import app.photoedit.PhotoEditScreen
import app.settings.AccountSettingsScreen
import app.settings.DemoScreen
import app.settings.DeveloperSettingsScreen
import app.settings.NotificationSettingsScreen
import app.settings.ProfileEditScreen
import app.settings.SettingsScreen
import app.settings.VoiceSettingsScreen
import app.subscription.SubscriptionScreen
import app.ui.compose.GroupChatDetailScreen
import app.ui.compose.GroupChatPreviewScreen
import app.ui.compose.GroupEditScreen
import app.utils.AnimationType
import app.utils.getFadeInSpec
import app.utils.getFadeOutSpec
import app.utils.getSlideInSpec
import app.utils.getSlideOutSpec
import transitions.basicEnterTransition
import transitions.basicExitTransition
import transitions.defaultEnterTransition
import transitions.defaultExitTransition
import transitions.defaultPopEnterTransition
import transitions.defaultPopExitTransition

/**
 * 导航图设置扩展函数
 **/
fun NavGraphBuilder.setupNavGraph(
    navController: NavHostController,
    context: Context,                        // ★ 传入 Context 给需要的页面
    enableVoiceFeature: Boolean,
) {
    // The query form matches both "tabbar" and "tabbar?selectedTab=x". No transitions are given
    // here, so the NavHost defaults apply. tabScreen reads the argument from the back stack entry.
    composable(
        route = "tabbar?selectedTab={selectedTab}",
        arguments = listOf(
            navArgument("selectedTab") {
                type = NavType.StringType
                // The argument is nullable and has no default, so navigating to plain "tabbar"
                // yields null for selectedTab, and whatever reads it must handle a missing tab.
                nullable = true
            }
        )
    ) {
        tabScreen(it)
    }

    // Forward navigation uses the shared default transitions. When a page above this one is
    // popped, it reappears at once with no animation. When project_list itself is popped, it
    // slides vertically and fades out at the same time, because + runs both animations together
    // with the FEED spec.
    composable(
        "project_list",
        enterTransition = { defaultEnterTransition() },
        exitTransition = { defaultExitTransition() },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutVertically(animationSpec = getSlideOutSpec(AnimationType.FEED)) + fadeOut() }
    ) {
        ProjectListScreen(navController = navController, context = context)
    }

    // Worked example at 1080px width: it enters from x=1080 to 0 while fading in. When another
    // page is pushed over it, it moves only to -360 (one third) without fading. On return it
    // slides back in from -360, and when popped it leaves to 1080 while fading.
    composable(
        "shared_projects",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.POST)) + fadeIn() },
        exitTransition = { slideOutHorizontally(targetOffsetX = { -it / 3 }, animationSpec = getSlideOutSpec(AnimationType.POST)) },
        popEnterTransition = { slideInHorizontally(initialOffsetX = { -it / 3 }, animationSpec = getSlideInSpec(AnimationType.POST)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.POST)) + fadeOut() }
    ) {
        SharedProjectsScreen(navController = navController, context = context)
    }

    // When enableVoiceFeature is true, entering and leaving this page by forward navigation happen
    // instantly. Back navigation still animates through the default pop transitions either way.
    // When the flag is false, the forward motion matches the POST slide used by shared_projects.
    composable(
        "agent_chat",
        enterTransition = { if (enableVoiceFeature) EnterTransition.None else slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.POST)) + fadeIn() },
        exitTransition = { if (enableVoiceFeature) ExitTransition.None else slideOutHorizontally(targetOffsetX = { -it / 3 }, animationSpec = getSlideOutSpec(AnimationType.POST)) },
        popEnterTransition = { defaultPopEnterTransition() },
        popExitTransition = { defaultPopExitTransition() }
    ) {
        AgentChatScreen(navController = navController, context = context)
    }

    // The photo URI travels as one path segment. A URI containing slashes must be URL-encoded by
    // the caller before it is put into the route, or the route will not match this destination.
    composable(
        route = "photo_edit/{photoUri}",
        arguments = listOf(navArgument("photoUri") { type = NavType.StringType }),
        enterTransition = { defaultEnterTransition() },
        exitTransition = { defaultExitTransition() },
        popEnterTransition = { defaultPopEnterTransition() },
        popExitTransition = { defaultPopExitTransition() }
    ) { backStackEntry ->
        val route = backStackEntry.toRoute<PhotoEdit>()
        // toRoute decodes the entry's arguments into PhotoEdit by argument name, so its photoUri
        // property must keep the same name as the {photoUri} placeholder.
        PhotoEditScreen(navController = navController, photoUri = route.photoUri)
    }

    // The same basic transitions are used for forward and back navigation alike. The whole
    // backStackEntry is handed to ImageViewScreen instead of a decoded value, so the screen reads
    // the params string itself.
    composable(
        // 图片查看页
        route = "image_view/{params}",
        arguments = listOf(navArgument("params") { type = NavType.StringType }),
        enterTransition = { basicEnterTransition() },
        exitTransition = { basicExitTransition() },
        popEnterTransition = { basicEnterTransition() },
        popExitTransition = { basicExitTransition() }
    ) { backStackEntry ->
        ImageViewScreen(
            navController = navController,
            backStackEntry = backStackEntry,
            context = context
        )
    }

    // The imGroupId value is declared as a string but is not passed to the screen as a parameter;
    // this route and groupChatDetail render the same screen, and only this one also supplies
    // context.
    composable(
        route = "group_chat/{imGroupId}",
        arguments = listOf(navArgument("imGroupId") { type = NavType.StringType }),
        enterTransition = { defaultEnterTransition() },
        exitTransition = { defaultExitTransition() },
        popEnterTransition = { defaultPopEnterTransition() },
        popExitTransition = { defaultPopExitTransition() }
    ) {
        GroupChatDetailScreen(navController = navController, context = context)
    }

    // 群聊预览页
    composable(
        "group_chat_preview",
        enterTransition = { defaultEnterTransition() },
        exitTransition = { defaultExitTransition() },
        popEnterTransition = { defaultPopEnterTransition() },
        popExitTransition = { defaultPopExitTransition() }
    ) {
        // Uses the four shared default transitions with no path arguments.
        GroupChatPreviewScreen(navController = navController)
    }

    // A second route to GroupChatDetailScreen, with no path segment and no context. Navigating
    // here does not supply an imGroupId.
    composable(
        "groupChatDetail",
        enterTransition = { defaultEnterTransition() },
        exitTransition = { defaultExitTransition() },
        popEnterTransition = { defaultPopEnterTransition() },
        popExitTransition = { defaultPopExitTransition() }
    ) {
        GroupChatDetailScreen(navController = navController)
    }

    // Unlike the defaults, leaving forward moves one third of the width left with no fade. Coming
    // back fades in from that offset, and being popped slides out fully to the right without
    // fading, all using the FEED spec.
    composable(
        "groupEdit",
        enterTransition = { defaultEnterTransition() },
        exitTransition = { slideOutHorizontally(targetOffsetX = { -it / 3 }, animationSpec = getSlideOutSpec(AnimationType.FEED)) },
        popEnterTransition = { slideInHorizontally(initialOffsetX = { -it / 3 }, animationSpec = getSlideInSpec(AnimationType.FEED)) + fadeIn() },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.FEED)) }
    ) {
        GroupEditScreen(navController = navController)
    }

    // 群聊举报页面
    composable(
        "group_chat_report/{groupChatId}",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.FEED)) + fadeIn() },
        exitTransition = { slideOutHorizontally(targetOffsetX = { -it / 3 }, animationSpec = getSlideOutSpec(AnimationType.FEED)) },
        popEnterTransition = { slideInHorizontally(initialOffsetX = { -it / 3 }, animationSpec = getSlideInSpec(AnimationType.FEED)) + fadeIn() },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.FEED)) }
    ) {
        // {groupChatId} has no declared argument list, and the screen takes only navController, so
        // the id is not passed to it here.
        GroupChatReportScreen(navController = navController)
    }

    // On forward exit this page fades in place instead of sliding, so the next settings page
    // slides in over a fading page. On return it only fades back in. voice_settings,
    // account_settings, profile_edit, invite_friends and invitation_codes repeat this exact
    // pattern.
    composable(
        route = "settings",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        // SettingsScreen receives neither navController nor context from this graph.
        SettingsScreen()
    }

    // Same SETTINGS transition set as the settings route.
    composable(
        route = "playbook",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        PlaybookScreen()
    }

    // 分类详情页面
    composable(
        route = "category_detail/{categoryCode}/{categoryName}/{isSecond}",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.FEED)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.FEED)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.FEED)) + fadeOut() }
    ) {
        // All three path segments must be present for the route to match. The screen gets only
        // navController, so categoryCode, categoryName and isSecond are not passed to it as
        // parameters.
        CategoryDetailScreen(navController = navController)
    }

    // 项目详情
    composable(
        route = "project_detail/{projectId}/{source}",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.POST)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.POST)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.POST)) + fadeOut() }
    ) {
        // Exit only fades, and popEnter is None. When a page above is popped, this one is shown
        // immediately underneath while the top page slides out to the right.
        ProjectDetailScreen(navController = navController)
    }

    // It enters from below, offset by its full height, while fading in. When popped it leaves
    // sideways to the right while fading, and a page above it returning to it shows it with no
    // animation.
    composable(
        route = "subscription",
        enterTransition = { slideInVertically(initialOffsetY = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        SubscriptionScreen(navController = navController)
    }

    // Same SETTINGS pattern as settings: slide in from the right, fade on forward exit, fade back
    // in on return.
    composable(
        route = "voice_settings",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        VoiceSettingsScreen(navController = navController)
    }

    // Differs from the neighbouring settings routes only in popEnter. Returning here from a page
    // above shows it with no animation instead of a fade.
    composable(
        route = "notification_settings",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        NotificationSettingsScreen(navController = navController)
    }

    // AccountSettingsScreen takes the controller positionally, not by the navController name.
    composable(
        route = "account_settings",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        AccountSettingsScreen(navController)
    }

    // Same SETTINGS transition set as settings and account_settings.
    composable(
        route = "profile_edit",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        ProfileEditScreen(navController = navController)
    }

    /** 邀请好友 */
    composable(
        route = "invite_friends",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        // Same SETTINGS transition set as settings.
        InviteFriendsScreen(navController = navController)
    }

    /** 邀请码管理 */
    composable(
        route = "invitation_codes",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.SETTINGS)) + fadeOut() }
    ) {
        // Same SETTINGS transition set as settings.
        InvitationCodesScreen(navController = navController)
    }

    /** 意见反馈 */
    composable(
        route = "feedback",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.POST)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.POST)) },
        popEnterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.POST)) },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.POST)) + fadeOut() }
    ) {
        // The same shape as the settings routes but timed with the POST specs. The screen is
        // referenced by its fully qualified name rather than an import.
        app.me.ui.feedback.FeedbackScreen(navController = navController)
    }

    /** 项目反馈 */
    composable(
        route = "project_feedback/{projectInstanceId}",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.FEED)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.FEED)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.FEED)) + fadeOut() }
    ) {
        // {projectInstanceId} has no declared type and is not handed to the screen as a parameter.
        // Returning from a page above shows this page with no animation.
        app.me.ui.feedback.ProjectFeedbackScreen(navController = navController)
    }

    /** 通用 WebView */
    composable(
        route = "webview/{url}/{title}",
        enterTransition = { slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.FEED)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.FEED)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.FEED)) + fadeOut() }
    ) {
        // Both url and title are single path segments. A URL, which contains slashes, must be
        // encoded by the caller to match. Neither value is passed to WebViewScreen as a parameter
        // here.
        app.utils.view.WebViewScreen(
            navController = navController
        )
    }

    composable(
        route = "markdown_webview/{url}",
        enterTransition = { fadeIn(animationSpec = getFadeInSpec(AnimationType.SETTINGS)) },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) }
    ) {
        // Only fades are used, with no slide. popExit repeats the forward exit fade, and returning
        // from a page above shows it with no animation.
        app.utils.view.MarkdownWebViewScreen(
            navController = navController
        )
    }

    // No transitions are given, so whatever the NavHost sets as defaults applies to this page in
    // every direction.
    composable(
        route = "developer_settings"
    ) {
        DeveloperSettingsScreen(navController = navController)
    }

    /** Demo 页面 */
    composable(
        route = "developer_demo",
        enterTransition = { slideInVertically(initialOffsetY = { it }, animationSpec = getSlideInSpec(AnimationType.SETTINGS)) + fadeIn() },
        exitTransition = { fadeOut(animationSpec = getFadeOutSpec(AnimationType.SETTINGS)) },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { defaultPopExitTransition() }
    ) {
        // It rises from the bottom by its full height while fading in, fades on forward exit, and
        // uses the shared default pop exit when it is closed.
        DemoScreen(navController = navController)
    }
}
