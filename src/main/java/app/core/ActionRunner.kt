/*
 * Runs one deferred action chosen by an integer code, so that a single function type can stand in
 * for many different callbacks. Each call casts the stored target to the type its code expects and
 * then acts on it. Most branches forward to the target's own invoke. Some also record an analytics
 * event, and a few write view-model state or launch work in the view model's scope. Whoever builds
 * the runner must pair kind and target correctly, because a mismatched target only fails at its
 * cast when the runner is invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.core

import android.app.NotificationManager
import androidx.lifecycle.viewModelScope
import app.auth.AuthAction
import app.categorydetail.LoginAction
import app.categorydetail.PlaybookScreenshotsViewModel
import app.chat.segments.ShareActionCallback
import app.compose.locals.DismissibleHandle
import app.coroutine.tasks.SuspendTaskLambda
import app.dispatch.ActionDispatcher
import app.dispatch.DispatchingFunction
import app.home.SharedProjectsActions
import app.home.banner.ClickActionHandler
import app.home.banner.FeedbackBanner
import app.home.banner.InviteFriendsBanner
import app.home.banner.PlaybookBanner
import app.modal.ModalManager
import app.navigation.ClickAction
import app.navigation.NavCallbacks
import app.navigation.NavigationAction
import app.navigation.ProjectRouter
import app.templates.ui.ClickHandler
import app.ui.compose.ProjectListCallback
import com.capacitorjs.plugins.filesystem.FilesystemPlugin
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.i18n.lookupString
import com.selvedex.macaron.shared.i18n.lookupStringKey
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.api.User
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel
import com.selvedex.macaron.ui.viewmodels.GroupChatPreviewViewModel
import com.selvedex.macaron.ui.viewmodels.JoinGroupChatCoroutine
import com.selvedex.macaron.ui.viewmodels.SubscriptionViewModel
import kotlin.reflect.KType
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext

/**
 * Runs one of several deferred actions, selected by [kind], on [target].
 */
class ActionRunner(
    val kind: Int,
    val target: Any?
) : () -> Any? {
    /**
     * Side-effect branches return Unit. Kinds 0, 1, 2, 19, 26 and 27, and the else branch, return
     * a computed value instead, so a caller that uses the result must know which kind it built.
     */
    override fun invoke(): Any? {
        // Any kind outside 0 to 28, including a negative one, falls into the else branch and is
        // treated as a FilesystemPlugin target.
        return when (this.kind) {
            // Gets the notification system service through the manager's context. The cast throws
            // if the lookup yields null or a different type.
            0 -> (this.target as PushNotificationManager).context.getSystemService("notification") as NotificationManager
            1 -> lookupStringKey(this.target as StringKey)
            2 -> lookupString(this.target as String)
            3 -> {
                val invitedSuccess = this.target as InviteFriendsBanner
                // The click is tracked before the navigation callback runs, so it is recorded even
                // if that callback throws.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAppListBanner("inviteFriend"))
                invitedSuccess.onNavigateToInviteFriends.invoke()
                Unit
            }
            4 -> {
                val localTarget = this.target as PlaybookBanner
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAppListBanner("playbook"))
                localTarget.onNavigateToPlaybook.invoke()
                println("\u2705 Navigating to playbook page")
                Unit
            }
            5 -> {
                val localTarget = this.target as FeedbackBanner
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickAppListBanner("feekback"))
                localTarget.onNavigateToFeedback.invoke()
                Unit
            }
            6 -> {
                val failureMessage = this.target as ClickAction
                failureMessage.invoke()
                Unit
            }
            7 -> {
                val localTarget = this.target as ClickHandler
                localTarget.invoke()
                Unit
            }
            8 -> {
                // This is a nullable cast, so a null target skips the dismissal but still goes on
                // to the navigation step.
                val handle = this.target as DismissibleHandle?
                handle?.dismiss()
                // If no nav controller has been stored on the router yet, the route change is
                // skipped without any error.
                val navController = ProjectRouter.navController
                if (navController != null) {
                    navController.navigate("bind_phone_verify")
                }
                Unit
            }
            9 -> {
                val preprocess = this.target as LoginAction
                preprocess.invoke()
                Unit
            }
            10 -> {
                val projectIds = this.target as ClickActionHandler
                projectIds.invoke()
                Unit
            }
            11 -> {
                val localTarget = this.target as ShareActionCallback
                localTarget.invoke()
                Unit
            }
            12 -> {
                this.target as BeginnerCompletedAction
                Unit
            }
            13 -> {
                val localTarget = this.target as ChatInputViewModel
                // Toggles the picker. An open picker is closed through the view model's hide
                // method, while a closed one is opened by writing true directly. Only the opening
                // path is tracked.
                val showPicker = localTarget.exposeShowMiniappPicker
                if (showPicker.value) {
                    localTarget.hideMiniappPicker()
                } else {
                    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatAdd)
                    showPicker.value = true
                }
                Unit
            }
            14 -> {
                val projectId = this.target as ProjectListCallback
                projectId.invoke()
                Unit
            }
            15 -> {
                val preprocess = this.target as ClickActionHandler
                preprocess.invoke()
                Unit
            }
            16 -> {
                val localTarget = this.target as NavigationAction
                localTarget.invoke()
                // The back event is tracked only after the navigation callback returns.
                MixpanelManager.shared.trackEvent(MixpanelEvent.BackGroupInfo)
                Unit
            }
            17 -> {
                val localTarget = this.target as GroupChatPreviewViewModel
                val _uiState = localTarget._uiState
                val loadGroupInfo = _uiState.value.groupInfo
                val groupChatId = loadGroupInfo?.groupChatId
                // A missing groupInfo and an empty id both take the error branch. For example, a
                // groupChatId of "" sets the failure message and launches nothing.
                if (!groupChatId.isNullOrEmpty()) {
                    // The joining flag is set and any earlier error is cleared before the join
                    // coroutine is launched.
                    _uiState.value = _uiState.value.copy(isJoining = true, errorMessage = null)
                    // The !! cannot fail here, because a non-empty groupChatId means groupInfo was
                    // non-null.
                    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickJoinGroupChat(loadGroupInfo!!.imGroupId))
                    localTarget.viewModelScope.launch(block = JoinGroupChatCoroutine(null, localTarget, groupChatId))
                } else {
                    _uiState.value = _uiState.value.copy(
                        errorMessage = StringManager.getString(StringKey.ChatListPageFailedToGetGroupInfo)
                    )
                }
                Unit
            }
            18 -> {
                val localTarget = this.target as NavigationAction
                localTarget.invoke()
                Unit
            }
            19 -> {
                val localTarget = this.target as GroupChatReportViewModel
                // Returns the repository's current user, or null. The cast throws if the state
                // holds anything else.
                localTarget.repository.currentUser.value as User?
            }
            20 -> {
                val offset = this.target as ProjectListCallback
                offset.invoke()
                Unit
            }
            21 -> {
                val localTarget = this.target as Function2<*, *, *>
                // Hands ModalManager two actions: the target function wrapped as ActionDispatcher
                // code 12, and AuthAction code 15.
                ModalManager.showShareLink(ActionDispatcher(12, localTarget), AuthAction(15))
                Unit
            }
            22 -> {
                val localTarget = this.target as AuthAction
                localTarget.invoke()
                Unit
            }
            23 -> {
                val handle = this.target as SharedProjectsActions
                handle.invoke()
                Unit
            }
            24 -> {
                val error = this.target as SubscriptionViewModel
                // Writes null straight into the view model's backing status state.
                error._status.value = null
                Unit
            }
            25 -> {
                val localTarget = this.target as PlaybookScreenshotsViewModel
                val template = localTarget._uiState.value.projectTemplate
                // Without a project template the branch does nothing and launches no coroutine.
                if (template != null) {
                    localTarget.viewModelScope.launch(block = SuspendTaskLambda(localTarget, template, null, 5))
                }
                Unit
            }
            26 -> {
                // Builds an open polymorphic descriptor under kotlinx.serialization's polymorphic
                // serial name. Element building is delegated to DispatchingFunction code 15, and
                // the result is bound to the serializer's base class.
                val json = this.target as PolymorphicSerializer<*>
                // withContext is internal to kotlinx.serialization, hence the file-level suppression
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    builder = DispatchingFunction(15, json)
                ).withContext(json.baseClass)
            }
            // Reads only the first type argument, so an empty list throws at the index and a
            // non-KType element fails its cast.
            27 -> {
                val typeArguments = this.target as ArrayList<*>
                (typeArguments[0] as KType).classifier
            }
            28 -> {
                val handle = this.target as NavCallbacks
                handle.invoke()
                Unit
            }
            else -> {
                // Delegates to FilesystemPlugin's static e with the plugin as its argument and
                // returns whatever that produces.
                val parent = this.target as FilesystemPlugin
                FilesystemPlugin.e(parent)
            }
        }
    }
}
