/*
 * Packs a branch number and up to four captured values into one Function2 object, and on invoke
 * casts those values back and calls the composable or handler that the branch names. The secondary
 * constructors write their arguments into the fixed slots capturedB to capturedE, so a constructor
 * and its branch must agree on both slot order and slot types. For composable branches the two
 * invoke arguments are the Composer and the changed flags, while branch 12 takes a pointer change
 * and a drag amount instead. Each call that completes returns Unit. The file-level suppression
 * lets the code use declarations that Kotlin's visibility checks would otherwise reject.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home.banner

import app.auth.ActionDispatcher
import app.categorydetail.DescriptionWithFeatures
import app.chat.intent.ComposeActionLambda
import app.chat.intent.LambdaDispatch
import app.common.NotificationConfigDialog
import app.common.WebViewScreen
import app.feedback.FeedbackScreenParams
import app.home.HomeScreen
import app.home.HomeScreenComponents
import app.navigation.ClickAction
import app.navigation.ContextCallbackLambda
import app.navigation.ImageViewParams
import app.navigation.NavCallbacks
import app.navigation.NavigationAction
import app.navigation.NavigationCallback
import app.navigation.RouteNavigation
import app.settings.DevSettingsPrefsViewModel
import app.settings.SettingsClickAction
import app.settings.UserInfo
import app.subscription.BillingCycleHandler
import app.subscription.SubscriptionViewModel
import app.subscription.showBillingCycles
import app.subscription.showPriceCard
import app.ui.compose.GroupChatComponents
import app.ui.compose.GroupJoinComposables
import app.ui.compose.IntentPanel
import app.ui.compose.ProjectSelectHandler
import app.ui.compose.ReferenceItemHandler
import app.ui.compose.VoiceChatScreen
import chat.message.GroupInfo
import com.selvedex.macaron.shared.models.BillingCycle
import com.selvedex.macaron.shared.models.SubscriptionPlan
import com.selvedex.macaron.shared.network.models.GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate
import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig
import com.selvedex.macaron.ui.components.LoadingOverlay
import com.selvedex.macaron.ui.components.ProjectListComponents
import com.selvedex.macaron.ui.components.ProjectGenerationCards2
import com.selvedex.macaron.ui.components.SettingsComponents
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.screens.feedback.FeedbackViewModel
import com.selvedex.macaron.ui.screens.feedback.ViewFeedbackSource
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel
import com.selvedex.macaron.ui.viewmodels.NavigationBarUnreadViewModel
import com.selvedex.macaron.ui.viewmodels.ProjectGenerationCardViewModel
import com.selvedex.macaron.ui.viewmodels.SharedProjectsViewModel
import feedback2.FeedbackScreen
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import W.c0_2
import androidx.lifecycle.Y_2

// Shared restart lambda: switchIndex selects which composable is re-invoked with the captured arguments.
class ScreenLambda private constructor(
    val switchIndex: Int,
    val capturedB: Any?,
    val capturedC: Any?,
    val capturedD: Any?,
    val capturedE: Any?
) : Function2<Any?, Any?, Any> {
    /**
     * Branch 17: onClick is stored in capturedB and userInfo in capturedC, so the stored order
     * differs from the parameter order; branch 17 reads the slots back and calls userProfileHeader
     * with userInfo first and onClick last.
     */
    constructor(userInfo: UserInfo, onCopyUserId: LambdaDispatch, modifier: Modifier, onClick: () -> Unit, changed: Int) : this(17, onClick, userInfo, onCopyUserId, modifier)
    /**
     * Branch 18: onProjectClick goes into capturedB and the project into capturedC; branch 18
     * swaps them back so showFirstLevelTemplate receives the project first.
     */
    constructor(project: GetAppFirstLevelTemplateRecommendationReplyProjectTemplate, onProjectClick: () -> Unit, onGetButtonClick: (Any?) -> Unit, modifier: Modifier, changed: Int) : this(18, onProjectClick, project, onGetButtonClick, modifier)
    /**
     * Branch 15: onClose moves to capturedB and the modifier to capturedE; branch 15 restores the
     * order modifier, viewModel, onAction, onClose for AnimatedPanel.
     */
    constructor(modifier: Modifier, viewModel: ProjectGenerationCardViewModel, onAction: (Any?) -> Unit, onClose: () -> Unit, changed: Int) : this(15, onClose, viewModel, onAction, modifier)
    /**
     * General form: the caller picks the branch index, and the four values land in capturedB to
     * capturedE in the order given. The caller must therefore pass them in the slot order that the
     * chosen branch casts, and any mismatch only appears at invoke as a ClassCastException.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, changed: Int, index: Int) : this(index, first, second, third, fourth)
    /**
     * The caller supplies the index; the two actions fill capturedB and capturedC and the item
     * goes to capturedD, which is the layout that branch 9 (config in D) and branch 19 (template
     * in D) read.
     */
    constructor(item: Any?, firstAction: () -> Unit, secondAction: () -> Unit, modifier: Modifier, changed: Int, index: Int) : this(index, firstAction, secondAction, item, modifier)
    /**
     * The caller supplies the index; the slots become subject in B, params in C, viewModel in D
     * and modifier in E, so the chosen branch must read its view model from capturedD and its
     * modifier from capturedE.
     */
    constructor(subject: Any?, params: FeedbackScreenParams, modifier: Modifier, viewModel: Y_2, changed: Int, index: Int) : this(index, subject, params, viewModel, modifier)
    /**
     * The index is fixed at 12: the coroutine scope goes into capturedB and the three c0_2 values
     * into capturedC, capturedD and capturedE in order, which is how the drag branch passes them
     * to relaunchJob.
     */
    constructor(scope: CoroutineScope, firstState: c0_2, secondState: c0_2, thirdState: c0_2) : this(12, scope, firstState, secondState, thirdState)
    /**
     * Branch 3: onClick is stored first in capturedB, followed by groupInfo, onBackClick and
     * modifier; branch 3 puts onClick back in third position for groupChatScreen.
     */
    constructor(groupInfo: GroupInfo, onBackClick: NavigationAction, onClick: () -> Unit, modifier: Modifier, changed: Int) : this(3, onClick, groupInfo, onBackClick, modifier)
    /**
     * Branch 4: the two callbacks take capturedB and capturedC, and groupInfo and the unread view
     * model take capturedD and capturedE; branch 4 reorders them to groupInfo, view model, back,
     * menu.
     */
    constructor(groupInfo: GroupInfo, navigationBarUnreadViewModel: NavigationBarUnreadViewModel, onBackClick: () -> Unit, onMenuClick: () -> Unit, changed: Int) : this(4, onBackClick, onMenuClick, groupInfo, navigationBarUnreadViewModel)

    /**
     * Both arguments are untyped because of Function2's generic signature. Composable branches
     * cast them to Composer and Int, and branch 12 casts them to PointerInputChange and Float. The
     * caller must supply the pair that matches switchIndex, or a cast throws ClassCastException.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        // switchIndex is fixed at construction, so an instance always takes the same branch.
        // Values 0 to 23 each have their own branch, and any other value, including a negative
        // one, falls to else and renders WebViewScreen. For example, index 24 casts capturedB and
        // capturedC to String.
        when(switchIndex) {
            0 -> {
                val onNavigateToFeedback = capturedB as () -> Unit
                val onNavigateToInviteFriends = capturedC as () -> Unit
                val onNavigateToPlaybook = capturedD as NavCallbacks
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                // The four captured values are passed in slot order B, C, D, E, then the composer,
                // and last the result of the Compose runtime's updateChangedFlags applied to this
                // branch's own constant.
                com.google.common.reflect.d_2.a(onNavigateToFeedback, onNavigateToInviteFriends, onNavigateToPlaybook, modifier, composer, updateChangedFlags(3073))
            }
            1 -> {
                val viewModel = capturedB as AgentChatViewModel
                val onBackClick = capturedC as NavigationAction
                val onVoiceSettingsClick = capturedD as NavigationAction
                val onFeedbackClick = capturedE as NavigationAction
                val composer = composerArg as Composer
                (changedArg as Int)
                // Branch 1 reads the slots in their natural order: the chat view model, then the
                // back, voice settings and feedback navigation actions.
                VoiceChatScreen.ResourceBar(viewModel, onBackClick, onVoiceSettingsClick, onFeedbackClick, composer, updateChangedFlags(9))
            }
            2 -> {
                val groupInfo = capturedB as GroupInfo
                val onBackClick = capturedC as NavigationAction
                val onJoinSuccess = capturedD as NavigationCallback
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                // Branch 2 also keeps slot order: groupInfo, back action, join-success callback,
                // modifier.
                GroupJoinComposables.GroupChatScreen(groupInfo, onBackClick, onJoinSuccess, modifier, composer, updateChangedFlags(1))
            }
            3 -> {
                // groupInfo is read from capturedC, not capturedB, because the branch 3
                // constructor stored onClick first.
                val groupInfo = capturedC as GroupInfo
                val onBackClick = capturedD as NavigationAction
                val onClick = capturedB as () -> Unit
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                GroupChatComponents.groupChatScreen(groupInfo, onBackClick, onClick, modifier, composer, updateChangedFlags(1))
            }
            4 -> {
                // groupInfo comes from capturedD and the view model from capturedE, which matches
                // the layout of the branch 4 constructor.
                val groupInfo = capturedD as GroupInfo
                val navigationBarUnreadViewModel = capturedE as NavigationBarUnreadViewModel
                val onBackClick = capturedB as () -> Unit
                val onMenuClick = capturedC as () -> Unit
                val composer = composerArg as Composer
                (changedArg as Int)
                GroupChatComponents.groupTitleHeader(groupInfo, navigationBarUnreadViewModel, onBackClick, onMenuClick, composer, updateChangedFlags(65))
            }
            5 -> {
                val params = capturedB as ImageViewParams
                val onClose = capturedC as NavigationAction
                val onSave = capturedD as ClickAction
                val viewModel = capturedE as AgentChatViewModel
                val composer = composerArg as Composer
                (changedArg as Int)
                // Branch 5 forwards the image params, close action, save action and chat view
                // model in slot order.
                IntentPanel.editorScreen(params, onClose, onSave, viewModel, composer, updateChangedFlags(4097))
            }
            6 -> {
                val source = capturedB as ViewFeedbackSource
                val onNavigateBack = capturedC as NavigationAction
                // The modifier is read from capturedE but passed third, before the view model from
                // capturedD, so FeedbackContent's parameter order differs from the slot order.
                val modifier = capturedE as Modifier
                val viewModel = capturedD as FeedbackViewModel
                val composer = composerArg as Composer
                (changedArg as Int)
                FeedbackScreen.FeedbackContent(source, onNavigateBack, modifier, viewModel, composer, updateChangedFlags(7))
            }
            7 -> {
                // The list is star-projected, so its element types are not checked here;
                // AppItemGrid receives the list exactly as stored.
                val items = capturedB as List<*>
                val onItemClick = capturedC as ContextCallbackLambda
                val onItemLongPress = capturedD as ProjectSelectHandler
                val composeAction = capturedE as ComposeActionLambda
                val composer = composerArg as Composer
                (changedArg as Int)
                HomeScreenComponents.AppItemGrid(items, onItemClick, onItemLongPress, composeAction, composer, updateChangedFlags(9))
            }
            8 -> {
                val onBackClick = capturedB as NavigationAction
                val onProjectClick = capturedC as ContextCallbackLambda
                val projects = capturedD as List<*>
                val viewModel = capturedE as SharedProjectsViewModel
                val composer = composerArg as Composer
                (changedArg as Int)
                // HomeScreen gets the back action, project click handler, project list and
                // shared-projects view model, taken in slot order.
                HomeScreen(onBackClick, onProjectClick, projects, viewModel, composer, updateChangedFlags(1))
            }
            9 -> {
                // The dialog config is read from capturedD while the two callbacks sit in B and C;
                // the call restores config-first order.
                val config = capturedD as GetNotificationConfigReplyConfig
                val onConfirm = capturedB as () -> Unit
                val onDismiss = capturedC as () -> Unit
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                NotificationConfigDialog(config, onConfirm, onDismiss, modifier, composer, updateChangedFlags(1))
            }
            10 -> {
                // A non-String in capturedB makes this cast throw, and so does null, because the
                // target type is non-nullable.
                val description = capturedB as String
                val features = capturedC as List<*>
                val onSave = capturedD as ClickAction
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                DescriptionWithFeatures(description, features, onSave, modifier, composer, updateChangedFlags(3137))
            }
            11 -> {
                val onNavigateBack = capturedB as NavigationAction
                val onNavigateToDeveloperDemo = capturedC as NavigationAction
                // As in branch 6, the modifier comes from capturedE and is passed before the view
                // model from capturedD.
                val modifier = capturedE as Modifier
                val viewModel = capturedD as DevSettingsPrefsViewModel
                val composer = composerArg as Composer
                (changedArg as Int)
                android.support.v4.media.session.b_2.a(onNavigateBack, onNavigateToDeveloperDemo, modifier, viewModel, composer, updateChangedFlags(1))
            }
            12 -> {
                val scope = capturedB as CoroutineScope
                val firstState = capturedC as c0_2
                val secondState = capturedD as c0_2
                val thirdState = capturedE as c0_2
                // In this branch the invoke arguments are not a composer and flags: the first is
                // cast to a pointer input change and the second to a Float drag amount.
                val change = composerArg as androidx.compose.ui.input.pointer.PointerInputChange
                // Drag callback: a drag amount below -10 triggers the relaunch
                if ((changedArg as Float) < -10.0f) {
                    // The scope and the three states go to relaunchJob in the order they were
                    // captured. For example, a drag amount of -15f is below -10f and relaunches,
                    // while exactly -10f or any positive amount does nothing.
                    LoadingOverlay.relaunchJob(scope, firstState, secondState, thirdState)
                }
            }
            13 -> {
                // Branch 13 takes the recommended template, two single-argument callbacks for
                // viewing and adding, and then the modifier, all in slot order.
                val project = capturedB as GetAppProjectTemplateRecommendationReplyProjectTemplate
                val onViewClick = capturedC as (Any?) -> Unit
                val onAddToMineClick = capturedD as (Any?) -> Unit
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                CategoryComponents.ProjectTemplateCard(project, onViewClick, onAddToMineClick, modifier, composer, updateChangedFlags(3073))
            }
            14 -> {
                val resources = capturedB as List<*>
                val onResourceClick = capturedC as ContextCallbackLambda
                val onResourceRemove = capturedD as ReferenceItemHandler
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                CategoryComponents.ResourceList(resources, onResourceClick, onResourceRemove, modifier, composer, updateChangedFlags(9))
            }
            15 -> {
                // Reads the slots in E, C, D, B order so AnimatedPanel gets the modifier first and
                // the close callback last, which undoes the constructor's rearrangement.
                val modifier = capturedE as Modifier
                val viewModel = capturedC as ProjectGenerationCardViewModel
                val onAction = capturedD as (Any?) -> Unit
                val onClose = capturedB as () -> Unit
                val composer = composerArg as Composer
                (changedArg as Int)
                ProjectGenerationCards2.AnimatedPanel(modifier, viewModel, onAction, onClose, composer, updateChangedFlags(3137))
            }
            16 -> {
                // The footer is built from an app version string plus the terms and privacy
                // handlers; as with the other String slots, a non-String value throws at the cast.
                val appVersion = capturedB as String
                val onTermsClick = capturedC as ActionDispatcher
                val onPrivacyClick = capturedD as SettingsClickAction
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                SettingsComponents.versionFooter(appVersion, onTermsClick, onPrivacyClick, modifier, composer, updateChangedFlags(433))
            }
            17 -> {
                val userInfo = capturedC as UserInfo
                val onCopyUserId = capturedD as LambdaDispatch
                val modifier = capturedE as Modifier
                val onClick = capturedB as () -> Unit
                val composer = composerArg as Composer
                (changedArg as Int)
                // userProfileHeader takes onClick last, even though the constructor stored it in
                // capturedB.
                SettingsComponents.userProfileHeader(userInfo, onCopyUserId, modifier, onClick, composer, updateChangedFlags(3457))
            }
            18 -> {
                val project = capturedC as GetAppFirstLevelTemplateRecommendationReplyProjectTemplate
                // onProjectClick comes from capturedB and the project from capturedC, the reverse
                // of the order the call expects.
                val onProjectClick = capturedB as () -> Unit
                val onGetButtonClick = capturedD as (Any?) -> Unit
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                TemplateComponents.showFirstLevelTemplate(project, onProjectClick, onGetButtonClick, modifier, composer, updateChangedFlags(3073))
            }
            19 -> {
                // The template sits in capturedD, the layout produced by the constructor that
                // stores an item after two actions; the two no-argument actions come from B and C.
                val template = capturedD as GetAppProjectTemplateRecommendationReplyProjectTemplate
                val onClick = capturedB as () -> Unit
                val onAddToMineClick = capturedC as () -> Unit
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                TemplateComponents.showProjectTemplateCard(template, onClick, onAddToMineClick, modifier, composer, updateChangedFlags(3073))
            }
            20 -> {
                val templates = capturedB as List<*>
                val onTemplateClick = capturedC as (Any?) -> Unit
                val onAddToMineClick = capturedD as (Any?) -> Unit
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                // Branch 20 passes the template list with click and add-to-mine callbacks that
                // each take one argument, followed by the modifier.
                TemplateComponents.showTemplateRow(templates, onTemplateClick, onAddToMineClick, modifier, composer, updateChangedFlags(3081))
            }
            21 -> {
                val projects = capturedB as List<*>
                val onProjectClick = capturedC as ContextCallbackLambda
                val onViewAllClick = capturedD as ActionDispatcher
                val projectSelectHandler = capturedE as ProjectSelectHandler
                val composer = composerArg as Composer
                (changedArg as Int)
                // Branch 21 has no modifier slot: the fourth slot holds the project select
                // handler, passed after the view-all dispatcher.
                ProjectListComponents.MyProjectsSection(projects, onProjectClick, onViewAllClick, projectSelectHandler, composer, updateChangedFlags(9))
            }
            22 -> {
                // This mirrors branches 6 and 11: the modifier from capturedE comes before the
                // view model from capturedD in the call.
                val onBackClick = capturedB as NavCallbacks
                val onNavigateToWebView = capturedC as RouteNavigation
                val modifier = capturedE as Modifier
                val viewModel = capturedD as SubscriptionViewModel
                val composer = composerArg as Composer
                (changedArg as Int)
                showPriceCard(onBackClick, onNavigateToWebView, modifier, viewModel, composer, updateChangedFlags(1))
            }
            23 -> {
                // Branch 23 also has no modifier: the fourth slot holds the billing cycle handler,
                // and the product list is star-projected.
                val selectedCycle = capturedB as BillingCycle
                val selectedPlan = capturedC as SubscriptionPlan
                val subscriptionProducts = capturedD as List<*>
                val onCycleSelected = capturedE as BillingCycleHandler
                val composer = composerArg as Composer
                (changedArg as Int)
                showBillingCycles(selectedCycle, selectedPlan, subscriptionProducts, onCycleSelected, composer, updateChangedFlags(513))
            }
            else -> {
                // Fallback for any index outside 0 to 23: capturedB and capturedC must both be
                // Strings (url and text), followed by the back action and the modifier.
                val url = capturedB as String
                val text = capturedC as String
                val onNavigateBack = capturedD as NavigationAction
                val modifier = capturedE as Modifier
                val composer = composerArg as Composer
                (changedArg as Int)
                WebViewScreen(url, text, onNavigateBack, modifier, composer, updateChangedFlags(1))
            }
        }
        // The when is a statement, so each completed branch ends here and invoke returns Unit,
        // which satisfies Function2's Any return type.
        return Unit
    }
}
