/*
 * Packs many different two-argument callbacks into one function object: the integer kind picks a
 * branch, and target carries whatever that branch needs. Most branches render a composable,
 * passing target plus the Composer that arrives as the first argument. A few branches act on both
 * arguments: handling a join-group result, forwarding a project id and password, or updating the
 * shared-projects selection. The kind and the runtime type of target must agree, because each
 * branch casts target unchecked and a mismatch throws ClassCastException.
 */
package app.dispatch

import agentchat.AgentChatScreen
import android.net.Uri
import android.util.Log
import beginner.BeginnerIntro
import app.auth.locals.WebBrowserLauncher
import chat.message.ChatConversationItem
import chat.message.GroupInfo
import com.selvedex.macaron.MainActivity
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.ImageInfoItem
import com.selvedex.macaron.shared.models.MessageProjectInfo
import com.selvedex.macaron.ui.components.ProjectFrame
import com.selvedex.macaron.ui.components.chat.ChatComposables
import com.selvedex.macaron.ui.components.chat.photo.PhotoIntentBarStyle
import com.selvedex.macaron.ui.screens.tabbar.TabItem
import com.selvedex.macaron.ui.viewmodels.SharedProjectsViewModel
import compose.ComposeUtils
import compose.Composer
import compose.MutableState
import conversation.ConversationAvatars
import app.home.HomeScreen
import jsonformat.JsonFormat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.SafeCollector_commonKt
import kotlinx.coroutines.future.FutureKt
import lambdas.ComposableLambda
import app.navigation.AppCoordinator
import navigation.AppNavHostScreen
import app.navigation.NavCallbacks
import app.navigation.NavigationAction
import navigation.NavigationRoutes
import app.navigation.ProjectRouter as NavigatorHolder
import app.auth.model.PhotoCaptureHandler
import app.chat.intent.PhotoIntentBarComposables
import routing.NavBackStackEntry
import routing.NavigationController
import app.chat.segments.ShareActionCallback
import app.tabbar.TabBar
import ui.ViewModifier
import verification.CodeVerificationViewModel
import app.auth2.VerificationViewModel
import widgets.ContinueButton
import widgets.DialogHostScreen
import kotlin.coroutines.CoroutineContext

/**
 * Implements the two-argument function type, so an instance can be handed to anything that accepts
 * such a lambda and invoked later; kind and target never change after construction.
 */
class ActionDispatcher(
    val kind: Int,
    val target: Any?
) : (Any?, Any?) -> Any? {

    /**
     * The leading Int is discarded; only kind and target reach the primary constructor.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(unused: Int, kind: Int, target: Any?) : this(kind, target)

    /**
     * Always builds a kind 10 dispatcher holding the uri, so invoking it draws ContinueButtonRow
     * for that uri; modifier and changed are not kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(uri: Uri, modifier: ViewModifier?, changed: Int) : this(kind = 10, target = uri)

    /**
     * Returns Unit for every branch except kinds 20 and 21, which return their callee's result.
     * Composable branches use only first and ignore second.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> android.support.v4.media.a_2.l(
                target as NavigationController, first as Composer, ComposeUtils.updateChangedFlags(9))
            1 -> PhotoIntentBarComposables.drawLoadingIndicator(
                target as PhotoIntentBarStyle, first as Composer, ComposeUtils.updateChangedFlags(1))
            2 -> AppNavHostScreen.AppNavHost(
                target as AppCoordinator, first as Composer, ComposeUtils.updateChangedFlags(9))
            3 -> NavigationRoutes.WebPageScreen(
                target as () -> Unit, first as Composer, ComposeUtils.updateChangedFlags(1))
            4 -> android.support.v4.media.session.b_2.g(
                target as CodeVerificationViewModel, first as Composer, ComposeUtils.updateChangedFlags(9))
            5 -> com.google.common.reflect.d_2.f(
                target as VerificationViewModel, first as Composer, ComposeUtils.updateChangedFlags(9))
            6 -> BeginnerIntro.BeginnerIntroPage(
                target as ShareActionCallback, first as Composer, ComposeUtils.updateChangedFlags(1))
            7 -> ConversationAvatars.ConversationAvatar(
                target as ChatConversationItem, first as Composer, ComposeUtils.updateChangedFlags(9))
            // Result handler for a group code: first is the GroupInfo and second says whether the
            // user joined. The modal is closed and the event tracked before any navigation, so
            // both still happen when no nav controller is set and the safe calls below do nothing.
            8 -> {
                val showJoinChatModal = target as MutableState<Boolean>
                val groupInfo = first as GroupInfo
                val joined = second as Boolean
                showJoinChatModal.value = false
                MixpanelManager.shared.trackEvent(MixpanelEvent.GroupCodeResult)
                if (joined) {
                    // A joined user goes straight to the chat; for example, a group with id 42
                    // opens the route group_chat/42.
                    NavigatorHolder.navController?.navigate("group_chat/${groupInfo.id}")
                } else {
                    // When the user has not joined, the group is serialized to a JSON string. It
                    // is stored under groupInfoJson on the entry that is on top before navigate
                    // pushes group_chat_preview, so the write must come first.
                    val groupInfoJson = JsonFormat.Default.encode(GroupInfo.serializer(), groupInfo)
                    // Hand the group info to the preview screen through the current entry's saved state
                    (NavigatorHolder.navController?.backStack?.lastOrNull() as NavBackStackEntry?)
                        ?.savedStateHandle?.c(groupInfoJson, "groupInfoJson")
                    NavigatorHolder.navController?.navigate("group_chat_preview")
                }
            }
            9 -> AgentChatScreen.AgentChatScreenContent(
                target as NavCallbacks, first as Composer, ComposeUtils.updateChangedFlags(1))
            10 -> ContinueButton.ContinueButtonRow(
                target as Uri, first as Composer, ComposeUtils.updateChangedFlags(9))
            11 -> android.support.v4.media.session.b_2.c(
                target as NavigationAction, first as Composer, ComposeUtils.updateChangedFlags(1))
            // Forwards project id and password, in that order, to the stored callback; both
            // arguments must be Strings.
            12 -> {
                val onNavigateToProject = target as (String, String) -> Unit
                val projectId = first as String
                val password = second as String
                onNavigateToProject(projectId, password)
                return Unit
            }
            13 -> HomeScreen.HomeTopBar(
                target as NavigationAction, first as Composer, ComposeUtils.updateChangedFlags(1))
            14 -> {
                val viewModel = target as SharedProjectsViewModel
                val previewVisible = viewModel.showProjectPreview
                val project = first as AppItemData
                val frame = second as ProjectFrame
                // Project and frame are written before the preview flag, so by the time the flag
                // ends up true they already hold the new selection.
                viewModel.selectedProject.value = project
                viewModel.selectedFrame.value = frame
                if (project == null) {
                    previewVisible.value = false
                }
                previewVisible.value = true
            }
            15 -> ChatComposables.ContainerLayout(
                target as ComposableLambda, first as Composer, ComposeUtils.updateChangedFlags(7))
            16 -> ChatComposables.ProjectInfoCard(
                target as MessageProjectInfo, first as Composer, ComposeUtils.updateChangedFlags(1))
            17 -> ChatComposables.ImageInfoPreview(
                target as ImageInfoItem, first as Composer, ComposeUtils.updateChangedFlags(1))
            18 -> TabBar.TabBarScaffold(
                target as TabItem, first as Composer, ComposeUtils.updateChangedFlags(1))
            19 -> DialogHostScreen.DialogHost(
                target as PhotoCaptureHandler, first as Composer, ComposeUtils.updateChangedFlags(9))
            // first must be an Int or null and second a CoroutineContext.Element; the callee's
            // result is returned unchanged.
            20 -> {
                val receiver = target as SafeCollector<*>
                val value = first as Int?
                return SafeCollector_commonKt.a(receiver, value, second as CoroutineContext.Element)
            }
            // first is passed through untyped and second must be a Throwable or null; the callee's
            // result is returned.
            21 -> {
                val deferred = target as CompletableDeferred<*>
                return FutureKt.c(deferred, first, second as Throwable?)
            }
            else -> {
                // Every kind outside 0 to 21 lands here: target must be a WebBrowserViewActivity,
                // and both arguments go to a fresh RevertSuccessAction, with Unit returned.
                RevertSuccessAction(target as WebBrowserViewActivity).invoke(first, second)
                return Unit
            }
        }
        return Unit
    }
}
