/*
 * Stores the arguments of one of ten composable calls or actions in six untyped slots and replays
 * them when invoked. Each constructor records [case] and fills the slots, sometimes in a different
 * order from its parameter list. invoke casts each slot back to the exact type the chosen branch
 * expects. Branches 0 through 8 use o as the composer and pass a fixed W.d_2.M value. Any other
 * case, including 9, reads o and o1 as a project id and a password and starts a share-link
 * submission in the background.
 */
package app.ui.compose

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.media.ProjectListComponent
import app.auth.ActionDispatcher
import app.chat.intent.ComposeActionLambda
import app.dispatch.DispatchingFunction
import feedback.ImageUploadStatus
import app.home.AISettingsSection
import app.home.ProjectListContent
import app.home.SharedProjectsActions
import app.daldenix.link.AddSharedProjectJob
import app.daldenix.link.FriendProjectSheet
import app.navigation.ContextCallbackLambda
import app.navigation.NavCallbacks
import app.navigation.NavigationAction
import app.settings.AccountSettingsViewModel
import app.settings.ProfileEditScreenContent
import app.state.UpdateHistoryLoadingState
import chat.message.GroupInfo
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.components.ImageUploadSection
import com.selvedex.macaron.ui.components.SelectedItemFrame
import com.selvedex.macaron.ui.components.StructuredContentSection
import com.selvedex.macaron.ui.viewmodels.ProjectInstanceListViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Composable content lambdas of several screens; [case] selects the variant.
 * The last variant handles submitting a share-link password.
 */
@Suppress("UNCHECKED_CAST")
class ComposeActionLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Set at construction: the dedicated constructors fix it at 1, 4 or 9, and the two general
     * ones take it from the caller.
     */
    val case: Int
    /**
     * What text and the callback and modifier slots hold depends on the variant, so their names
     * say little. For example, modifier holds a Lazy in variant 9 and a DispatchingFunction in
     * variant 3. A slot of the wrong type fails only when invoke casts it.
     */
    val text: Any?
    val callback1: Any?
    val callback2: Any?
    val modifier: Any?
    val callback3: Any?

    constructor(
        onNavigateBack: NavigationAction,
        onNavigateToInviteFriends: NavigationAction,
        onNavigateToFeedback: NavigationAction,
        modifier: i0.o_2,
        viewModel: AccountSettingsViewModel,
        changed: Int
    ) {
        // Variant 4 keeps the view model in callback3, and invoke passes it after modifier.
        case = 4
        text = onNavigateBack
        callback1 = onNavigateToInviteFriends
        callback2 = onNavigateToFeedback
        this.modifier = modifier
        callback3 = viewModel
    }

    constructor(
        isLoadingDelegate: W.c0_2,
        context: Context,
        handleDismiss: Function0<*>,
        onSubmitSuccess: Function2<*, *, *>,
        projectServiceDelegate: Lazy<*>
    ) {
        // Variant 9 stores the project service Lazy in modifier and the success callback in
        // callback3, and the else branch of invoke reads them back from those slots.
        case = 9
        text = isLoadingDelegate
        callback1 = context
        callback2 = handleDismiss
        callback3 = onSubmitSuccess
        modifier = projectServiceDelegate
    }

    constructor(text: Any?, callback1: Any?, callback2: Any?, callback3: Function<*>, modifier: Any?, changed: Int, case: Int) {
        this.case = case
        this.text = text
        this.callback1 = callback1
        this.callback2 = callback2
        this.callback3 = callback3
        this.modifier = modifier
    }

    /**
     * Fills the same slots as the constructor above, but callback3 comes before callback2 in the
     * parameters. This matches variant 8, which casts callback3 to Function2 and callback2 to
     * Function0.
     */
    constructor(text: Any?, callback1: Any?, callback3: Function2<*, *, *>, callback2: Function0<*>, modifier: Any?, changed: Int, case: Int) {
        this.case = case
        this.text = text
        this.callback1 = callback1
        this.callback3 = callback3
        this.callback2 = callback2
        this.modifier = modifier
    }

    constructor(
        projectId: String,
        onDismiss: Function0<*>,
        onRevertSuccess: Function2<*, *, *>,
        modifier: i0.o_2,
        viewModel: ProjectInstanceListViewModel,
        changed: Int
    ) {
        // onRevertSuccess goes into callback1 and onDismiss into callback2, the reverse of the
        // parameter order. Variant 1 of invoke casts them back in that swapped arrangement.
        case = 1
        text = projectId
        callback2 = onDismiss
        callback1 = onRevertSuccess
        this.modifier = modifier
        callback3 = viewModel
    }

    /**
     * Variants 0 to 8 read only o, as the composer, and the else branch reads both arguments as
     * strings. Every path returns Unit.
     */
    override operator fun invoke(o: Any?, o1: Any?): Any? {
        when (case) {
            0 -> GroupInfoScreen(
                text as GroupInfo,
                callback1 as ContextCallbackLambda,
                callback2 as Function0<Unit>,
                callback3 as Function0<Unit>,
                modifier as i0.o_2,
                o as W.m,
                W.d_2.M(1)
            )
            1 -> UpdateHistoryLoadingState(
                text as String,
                callback2 as Function0<Unit>,
                callback1 as Function2<Any?, Any?, Unit>,
                modifier as i0.o_2,
                callback3 as ProjectInstanceListViewModel,
                o as W.m,
                W.d_2.M(1)
            )
            // Here modifier holds a ComposeActionLambda and callback3 a ServerNotificationManager,
            // and callback2 is passed before modifier.
            2 -> AISettingsSection(
                text as List<*>,
                callback1 as NavCallbacks,
                callback3 as ServerNotificationManager,
                callback2 as Function0<Unit>,
                modifier as ComposeActionLambda,
                o as W.m,
                W.d_2.M(9)
            )
            // Variant 3 puts a DispatchingFunction in the modifier slot and passes 513 to W.d_2.M,
            // not the 1 most branches use.
            3 -> ProjectListContent(
                text as AppItemData,
                callback1 as SelectedItemFrame,
                callback2 as List<*>,
                callback3 as SharedProjectsActions,
                modifier as DispatchingFunction,
                o as W.m,
                W.d_2.M(513)
            )
            4 -> ProjectListComponent(
                text as NavigationAction,
                callback1 as NavigationAction,
                callback2 as NavigationAction,
                modifier as i0.o_2,
                callback3 as AccountSettingsViewModel,
                o as W.m,
                W.d_2.M(1)
            )
            5 -> ProfileEditScreenContent(
                text as String?,
                callback1 as Bitmap?,
                callback2 as Function0<Unit>,
                callback3 as ActionDispatcher,
                modifier as i0.o_2,
                o as W.m,
                W.d_2.M(1573441)
            )
            6 -> ImageUploadSection(
                text as Uri,
                callback1 as ImageUploadStatus,
                callback2 as Function1<Any?, Unit>,
                callback3 as Function1<Any?, Unit>,
                modifier as i0.o_2,
                o as W.m,
                W.d_2.M(9)
            )
            7 -> StructuredContentSection(
                text as List<*>,
                callback1 as NavCallbacks,
                callback2 as ActionDispatcher,
                callback3 as ServerNotificationManager,
                modifier as i0.o_2,
                o as W.m,
                W.d_2.M(24969)
            )
            8 -> FriendProjectSheet(
                text as String,
                callback1 as String?,
                callback3 as Function2<Any?, Any?, Unit>,
                callback2 as Function0<Unit>,
                modifier as i0.o_2,
                o as W.m,
                W.d_2.M(1)
            )
            else -> {
                // Any case outside 0 to 8 ends up here, so a wrong case from a general constructor
                // fails on the cast of text.
                val isLoadingDelegate = text as W.c0_2
                val context = callback1 as Context
                val handleDismiss = callback2 as Function0<Unit>
                val onSubmitSuccess = callback3 as Function2<Any?, Any?, Unit>
                val projectServiceDelegate = modifier as Lazy<*>
                val projectId = o as String
                val password = o1 as String
                // The click is tracked first, so it is recorded whether or not the submission
                // later succeeds.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickHomeShareLinkSubmit(projectId))
                // Loading is set to true before the job is launched, and the same delegate is
                // passed into the job.
                isLoadingDelegate.setValue(true)
                // A new MainScope is created for each submission and is not stored. invoke
                // therefore returns at once, and nothing here cancels the job.
                MainScope().launch(
                    block = AddSharedProjectJob(
                        projectId,
                        context,
                        handleDismiss,
                        onSubmitSuccess,
                        password,
                        projectServiceDelegate,
                        isLoadingDelegate,
                        null
                    )
                )
            }
        }
        return Unit
    }
}
