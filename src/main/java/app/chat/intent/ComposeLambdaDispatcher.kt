// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.intent

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import app.auth.LoginScreens
import app.auth.ModalActionLambda
import app.beginner.BeginnerScreens
import app.beginner.BeginnerViewModel
import app.categorydetail.PlaybookCategoryClick
import app.chat.segments.InviteShareSection
import app.compose.ui.Modifier2
import app.core.ServiceFactory
import app.dispatch.DispatchingFunction
import app.home.HomeScreenComponents
import app.home.banner.ClickActionHandler
import app.invitation.InvitationScreens
import app.invitation.InviteProgress
import app.navigation.ClickAction
import app.navigation.LinkOpener
import app.navigation.NavCallbacks
import app.navigation.NavigationAction
import app.navigation.NavigationCallback
import app.navigation.RouteNavigation
import app.pushpermission.PushPermissionScreens
import app.settings.ImageCropScreens
import app.settings.NotificationComposables
import app.settings.ProfileEditComposables
import app.settings.PushNotificationSettingsViewModel
import app.settings.VoiceDemoViewModel
import app.ui.compose.ChatDialogs
import app.ui.compose.GroupChatComponents
import app.ui.compose.GroupChatMenuAction
import app.ui.compose.IntentPanel
import app.ui.compose.ProjectListCallback
import app.utils.ContinueButtonRow
import chat.message.GroupInfo
import chat.message.MessageListItem
import com.selvedex.macaron.shared.models.ReferencedResource
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyFirstLevelCategory
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.ReferralRewardComponents
import com.selvedex.macaron.ui.screens.beginner.SubmitState
import com.selvedex.macaron.ui.screens.feedback.GroupChatReportViewModel
import com.selvedex.macaron.ui.viewmodels.SubscriptionViewModel
import common.ComposeTextSize
import feedback2.GroupChatReportScreens
import groupinfo.GroupInfoScreens
import navhost.AppNavController
import buysheet.PineconeBuySheet

/**
 * Shared restart lambda for several composables: [kind] selects which composable is
 * invoked again with the captured arguments, the composer and the updated changed flags.
 */
class ComposeLambdaDispatcher(
    changed: Int,
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Function2<Any?, Any?, Unit> {
    /**
     * Builds the layout-size callback for kind 12, with changed fixed at 0. The states are
     * declared as MutableState<Any?> and are cast to MutableState<Int> and MutableState<Boolean>
     * in invoke. That works at runtime because generic type arguments are erased.
     */
    constructor(
        first: MutableState<Any?>,
        second: MutableState<Any?>,
        third: MutableState<Any?>,
    ) : this(0, 12, first, second, third)

    /**
     * Forwards to the primary constructor with a lambda in the third slot. The caller chooses
     * kind, so the lambda must match the type that kind's branch casts third to, such as () ->
     * Unit for kinds 10, 11 and 17 or for any kind that reaches else.
     */
    constructor(
        third: () -> Unit,
        first: Any?,
        second: Any?,
        changed: Int,
        kind: Int,
    ) : this(changed, kind, first, second, third)

    /**
     * Forwards the same way as the previous constructor, with the first two parameters swapped.
     * Call sites can pass captured values in the order they already hold them, and the stored
     * slots come out the same.
     */
    constructor(
        first: Any?,
        third: () -> Unit,
        second: Any?,
        changed: Int,
        kind: Int,
    ) : this(changed, kind, first, second, third)
    /**
     * Fixes kind to 20. The callback goes into second and the navigation lambda into third. Branch
     * 20 swaps them back, so cropScreen receives the uri, then onNavigateBack, then
     * onCropComplete.
     */
    constructor(
        uri: Uri,
        onNavigateBack: () -> Unit,
        onCropComplete: ComposeCallback,
        modifier: Modifier2,
        changed: Int,
    ) : this(changed, 20, uri, onCropComplete, onNavigateBack)
    /**
     * p1 is the Composer for every kind except 12, where p1 and p2 carry a width and a height. No
     * other kind reads p2. Each branch casts the stored slots to its target's parameter types, so
     * slots of the wrong type fail with a ClassCastException when invoked, not when constructed.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // Kinds 0 to 28 have their own branches. Any other value, negatives included, goes to the
        // else branch and renders ResourceCard, so a misnumbered kind fails only at the casts, if
        // at all.
        when (kind) {
            0 -> {
                // The cast to List<MediaStorePhoto> checks only that first is a List. A list of
                // another element type fails later, where an element is read.
                @Suppress("UNCHECKED_CAST")
                RecentPhotosComponents.RecentPhotosRow(
                    first as List<MediaStorePhoto>,
                    second as (Uri) -> Unit,
                    third as () -> Unit,
                    p1 as Composer,
                    updateChangedFlags(9),
                )
            }
            1 -> ComposeTextSize.pictureCameraRow(first as ClickAction, second as ClickAction, third as Modifier2, p1 as Composer, updateChangedFlags(385))
            2 -> InviteShareSection.renderInviteShare(first as String, second as GroupChatMenuAction, third as Modifier2, p1 as Composer, updateChangedFlags(1))
            3 -> android.support.v4.media.a_2.j(first as GroupChatMenuAction, second as GroupChatMenuAction, third as Modifier2, p1 as Composer, updateChangedFlags(7))
            4 -> ContinueButtonRow.loginContinueButtons(first as ServiceFactory, second as LinkOpener, third as AppNavController, p1 as Composer, updateChangedFlags(7))
            5 -> LoginScreens.LoginScreen(first as NavigationAction, second as RouteNavigation, third as NavigationCallback, p1 as Composer, updateChangedFlags(1))
            6 -> BeginnerScreens.SubmitStatePage(first as SubmitState, second as ClickActionHandler, third as BeginnerViewModel, p1 as Composer, updateChangedFlags(513))
            7 -> ChatDialogs.ChatTopBar(first as String, second as ProjectListCallback, third as ProjectListCallback, p1 as Composer, updateChangedFlags(1))
            // Because function parameter types are erased, this cast only checks that second is a
            // two-argument function. Wrong argument types surface when the lambda is called.
            8 -> @Suppress("UNCHECKED_CAST") GroupChatComponents.messageItem(first as MessageListItem, second as (AsyncImagePreviewData, Int) -> Unit, third as Modifier2, p1 as Composer, updateChangedFlags(49))
            9 -> GroupInfoScreens.groupInfoScreen(first as GroupInfo, second as NavCallbacks, third as NavCallbacks, p1 as Composer, updateChangedFlags(1))
            // third is passed before second, so bottomBar's second parameter receives the lambda
            // stored in third. Kinds 17 to 20, 26, 28 and the else branch also reorder their
            // slots, and each order must match the constructor used to build the instance.
            10 -> IntentPanel.bottomBar(first as NavigationAction, third as () -> Unit, second as () -> Unit, p1 as Composer, updateChangedFlags(1))
            11 -> IntentPanel.actionButton(first as String, second as (String) -> Unit, third as () -> Unit, p1 as Composer, updateChangedFlags(49))
            12 -> {
                // This is the only branch that does not call a composable with the composer. It
                // takes two Ints and only writes state.
                val width = p1 as Int
                val height = p2 as Int
                // Both sizes are stored only when both are positive: (480, 0) leaves the states
                // unchanged, while (480, 320) stores 480 and 320. The third state is set to true
                // either way.
                if (width > 0 && height > 0) {
                    (first as MutableState<Int>).value = width
                    (second as MutableState<Int>).value = height
                }
                (third as MutableState<Boolean>).value = true
            }
            13 -> ComposeTextSize.navigationBar(first as NavigationAction, second as NavigationCallback, third as Modifier2, p1 as Composer, updateChangedFlags(1))
            14 -> GroupChatReportScreens.GroupChatReport(first as NavCallbacks, second as Modifier2, third as GroupChatReportViewModel, p1 as Composer, updateChangedFlags(1))
            15 -> InvitationScreens.InvitationScreen(first as NavigationAction, second as NavigationAction, third as Modifier2, p1 as Composer, updateChangedFlags(1))
            16 -> HomeScreenComponents.ConfirmationDialog(first as String, second as ProjectListCallback, third as ProjectListCallback, p1 as Composer, updateChangedFlags(1))
            17 -> HomeScreenComponents.ShareSheetActions(third as () -> Unit, first as () -> Unit, second as NavCallbacks, p1 as Composer, updateChangedFlags(1))
            18 -> PineconeBuySheet.BuySheetScreen(third as () -> Unit, first as Modifier2, second as SubscriptionViewModel, p1 as Composer, updateChangedFlags(1))
            19 -> PushPermissionScreens.PushPermissionDialog(first as ModalActionLambda, third as () -> Unit, second as Modifier2, p1 as Composer, updateChangedFlags(1))
            20 -> ImageCropScreens.cropScreen(first as Uri, third as () -> Unit, second as ComposeCallback, p1 as Composer, updateChangedFlags(57))
            // The star-projected Function1 cast needs no unchecked suppression and verifies only
            // that second takes one argument.
            21 -> ImageCropScreens.showBitmapPreview(first as Bitmap, second as Function1<*, *>, third as Modifier2, p1 as Composer, updateChangedFlags(441))
            22 -> NotificationComposables.NotificationSettingsScreen(first as NavCallbacks, second as Modifier2, third as PushNotificationSettingsViewModel, p1 as Composer, updateChangedFlags(1))
            23 -> ProfileEditComposables.nicknameField(first as String, second as DispatchingFunction, third as Modifier2, p1 as Composer, updateChangedFlags(385))
            24 -> com.google.common.reflect.d_2.m(first as NavCallbacks, second as Modifier2, third as VoiceDemoViewModel, p1 as Composer, updateChangedFlags(1))
            // As with kind 0, only the List type of first is checked here, not its elements.
            25 -> @Suppress("UNCHECKED_CAST") CategoryComponents.categoryRow(first as List<PlaybookCategory>, second as PlaybookCategoryClick, third as Modifier2, p1 as Composer, updateChangedFlags(393))
            26 -> CategoryComponents.categoryItem(first as GetAppProjectTemplateRecommendationReplyFirstLevelCategory, third as () -> Unit, second as Modifier2, p1 as Composer, updateChangedFlags(1))
            27 -> ReferralRewardComponents.rewardProgressCard(first as InviteProgress, second as (Int) -> Unit, third as Modifier2, p1 as Composer, updateChangedFlags(393))
            // The sheet state comes from first, the dismiss lambda from third and the click action
            // from second, so a constructor that stores them differently breaks this call.
            28 -> CategoryComponents.PermissionBottomSheet(first as SheetState, third as () -> Unit, second as ClickAction, p1 as Composer, updateChangedFlags(49))
            else -> CategoryComponents.ResourceCard(first as ReferencedResource, third as () -> Unit, second as () -> Unit, p1 as Composer, updateChangedFlags(1))
        }
    }
}
