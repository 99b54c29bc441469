/*
 * Renders one of several Compose fragments from a single callable object whose `kind` picks the
 * branch: a shared-project grid, an apps list section, a floating project card with a loading
 * indicator, a referral-code bottom panel, or a web page. Each secondary constructor places its
 * arguments into the five generic slots, and invoke casts those slots back to the types its branch
 * expects, so what a slot holds depends on the kind. The `arg` passed to invoke is used only by
 * the referral panel, as its dismiss action, and by the web page branch.
 */
package app.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.core.ActionRunner
import app.home.ActionHandler
import app.home.ProjectAction
import app.home.ProjectListUiState
import app.home.SharedProjectsActions
import app.home.ShareButtonGrid
import app.home.showAppItemCard
import app.home.showAppsSection
import app.home.showProgressIndicator
import app.navigation.ContextCallbackLambda
import app.projects.ActionDispatcher
import app.dispatch.DispatchingFunction
import app.state.ResultMapper
import app.theme.MacaronGradientTheme
import app.ui.PointerInputHandler
import app.ui.compose.ProjectSelectHandler
import app.utils.view.WebPageContent
import app.utils.view.WebPageFactory
import app.chat.intent.ComposeActionLambda
import app.chat.intent.ComposeCallback
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.ProjectStatus
import com.selvedex.macaron.ui.components.ActionButton
import com.selvedex.macaron.ui.components.ReferralCodeEntry
import com.selvedex.macaron.ui.components.ReferralCodeHeader
import com.selvedex.macaron.ui.components.ReferralCodeStatusBanner
import com.selvedex.macaron.ui.components.SelectedItemFrame
import com.selvedex.macaron.ui.components.ShareStatusUpdater
import com.selvedex.macaron.ui.components.StateSetterLambda
import com.selvedex.macaron.ui.screens.invitation.ReferralCodeStatus
import com.selvedex.macaron.ui.screens.main.ProjectActionType
import com.selvedex.macaron.ui.viewmodels.SharedProjectsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Each Any? slot holds whatever its kind needs, and the field names fit only some kinds. If a
 * constructor's arguments do not match the casts in invoke, the failure is a ClassCastException
 * that appears only when invoke runs.
 */
class AuthContentLambda2 private constructor(
    private val kind: Int,
    private val state: Any?,
    private val option: Any?,
    private val code: Any?,
    private val isLoading: Any?,
    private val dependency: Any?
) {

    /**
     * Always builds kind 3, the floating-card branch. The view model goes to `state`, and each
     * MutableState keeps the slot of its own name, which invoke reads as item (code), card frame
     * (dependency), visibility (option) and loading flag (isLoading).
     */
    constructor(
        viewModel: SharedProjectsViewModel,
        code: MutableState<*>,
        dependency: MutableState<*>,
        option: MutableState<*>,
        isLoading: MutableState<*>
    ) : this(3, viewModel, option, code, isLoading, dependency)

    /**
     * The caller supplies the kind. Kotlin picks this overload when the fourth argument is a
     * State, as kind 2 needs because it reads `code` as its show-more flag.
     */
    constructor(
        state: Any?,
        dependency: Any?,
        option: Any?,
        code: State<*>,
        isLoading: Any?,
        kind: Int
    ) : this(kind, state, option, code, isLoading, dependency)

    /**
     * Kotlin picks this overload when the second argument is a function type. It stores that
     * function in `option` and otherwise keeps the same slot order as the constructor above.
     */
    constructor(
        state: Any?,
        option: Function<*>,
        code: Any?,
        isLoading: Any?,
        dependency: Any?,
        kind: Int
    ) : this(kind, state, option, code, isLoading, dependency)

    /**
     * Always builds kind 5. The argument order differs from the slot order, so the loading state
     * lands in `code`, the finished state in `isLoading` and the theme in `dependency`.
     */
    constructor(
        privacyText: String,
        termsText: String,
        theme: MacaronGradientTheme,
        isPageLoading: MutableState<Boolean>,
        isPageFinished: MutableState<Boolean>
    ) : this(5, privacyText, termsText, isPageLoading, isPageFinished, theme)

    @Composable
    operator fun invoke(arg: Any?) {
        when (kind) {
            // Kind 0, the bind-phone code step's button bar, is PhoneAuthScreens.kt's PhoneBindBottomBar.
            1 -> {
                val sharedProjects = state as ProjectListUiState
                val navController = option as ContextCallbackLambda
                val projectPayloadHandler = code as ProjectSelectHandler
                val onItemAction = isLoading as (Any?, Any?) -> Unit
                val onStateChanged = dependency as ComposeActionLambda
                val projectList = sharedProjects.sharedWithMeItems
                // Keyed on onItemAction, so the same wrapper survives recompositions and a new one
                // is built only when the caller passes a different callback.
                val onAppSelected = remember(onItemAction) { ActionRunner(21, onItemAction) }
                /**
                 * 应用分享网格
                 */
                ShareButtonGrid(
                    projectList = projectList,
                    navController = navController,
                    onAppLongPressed = projectPayloadHandler,
                    onAppSelected = onAppSelected,
                    onStateChanged = onStateChanged
                )
            }
            2 -> {
                // Reading .value during composition subscribes this branch to the three states, so
                // a change to the list, the view mode or the show-more flag recomposes it.
                val projectItems = (dependency as State<List<AppItemData>>).value
                val isViewMode = (option as State<Boolean>).value
                val hasMoreToShow = (code as State<Boolean>).value
                val onAppClick = state as ContextCallbackLambda
                // The view model is handed to the long-click and toggle handlers below, which are
                // created anew on each recomposition rather than remembered.
                val callbacks = isLoading as SharedProjectsViewModel
                /**
                 * 应用列表区域
                 */
                showAppsSection(
                    projectItems = projectItems,
                    isViewMode = isViewMode,
                    hasMoreToShow = hasMoreToShow,
                    onAppClick = onAppClick,
                    onItemLongClick = ActionDispatcher(14, callbacks),
                    onToggleMore = SharedProjectsActions(callbacks, 2),
                    onUpdateVote = AuthAction(17),
                )
            }
            3 -> {
                val viewModel = state as SharedProjectsViewModel
                val cardFrameState = dependency as State<SelectedItemFrame?>
                val itemState = code as State<AppItemData?>
                val isCardVisible = option as State<Boolean>
                // The card is drawn only when the item and its frame are non-null and the
                // visibility flag is true. The loading check further down is separate, so it still
                // runs when the card is hidden.
                if (itemState.value != null && cardFrameState.value != null && isCardVisible.value) {
                    /**
                     * App悬浮卡片
                     */
                    val item = itemState.value!!
                    // Both !! operators hold because the condition above already ruled out null
                    // within this same composition pass.
                    val cardFrame = cardFrameState.value!!
                    // The action list is derived from the view model's selected project value
                    // rather than from `item`.
                    val mode = viewModel.selectedProject.value
                    // Builds the menu entries for a project: pin or unpin only for NORMAL,
                    // DISCONNECT and CONNECTING, then delete. For example, a pinned NORMAL project
                    // gives [UNPIN, DELETE], any other status gives just [DELETE], and null gives
                    // an empty list.
                    fun rebuildActions(inputProject: AppItemData?): List<ProjectAction> {
                        if (inputProject == null) {
                            return emptyList()
                        }
                        val sortActions = ArrayList<ProjectAction>()
                        when (inputProject.status) {
                            ProjectStatus.NORMAL, ProjectStatus.DISCONNECT, ProjectStatus.CONNECTING -> {
                                if (inputProject.isPinned) {
                                    sortActions.add(
                                        ProjectAction(
                                            type = ProjectActionType.UNPIN,
                                            text = StringManager.getString(StringKey.NoteAppHomeViewUnpin),
                                            color = Color.DarkGray
                                        )
                                    )
                                } else {
                                    sortActions.add(
                                        ProjectAction(
                                            type = ProjectActionType.PIN,
                                            text = StringManager.getString(StringKey.NoteAppHomeViewPin),
                                            color = Color.DarkGray
                                        )
                                    )
                                }
                            }
                            else -> {
                                // 其他状态不提供置顶操作
                            }
                        }
                        // Added outside the status switch, so delete is present for every non-null
                        // project and is always the last entry.
                        sortActions.add(
                            ProjectAction(
                                type = ProjectActionType.DELETE,
                                text = StringManager.getString(StringKey.NoteAppHomeViewDelete),
                                color = Color(0xFFE43B01)
                            )
                        )
                        return sortActions
                    }
                    // Both the action callback and the dismiss callback receive the view model, so
                    // choosing an action or dismissing the card goes back through it.
                    showAppItemCard(
                        project = item,
                        cardFrame = cardFrame,
                        actions = rebuildActions(
                            mode
                        ),
                        onActionSelected = SharedProjectsActions(viewModel, 3),
                        onDismissRequest = DispatchingFunction(10, viewModel)
                    )
                }
                // Checked outside the card condition, so the indicator shows whenever the loading
                // flag is true, with or without a card.
                if ((isLoading as State<Boolean>).value) {
                    /**
                     * 加载指示器
                     */
                    showProgressIndicator()
                }
            }
            4 -> {
                // For this kind, the invoke argument is the dismiss action, and every panel state
                // below passes it as onDismiss.
                val dismissWithAnimation = arg as () -> Unit
                val status = state as ReferralCodeStatus
                val onSubmitCode = dependency as (String) -> Unit
                val onBack = option as () -> Unit
                val codeState = code as MutableState<String>
                val inputFocusedState = isLoading as MutableState<Boolean>
                /**
                 * 底部面板：顶部圆角、白色背景
                 */
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .pointerInput(Unit, PointerInputHandler(2, 4, null))
                ) {
                    // Branches on the enum's ordinal, so the declaration order of
                    // ReferralCodeStatus decides the panel: 0 shows the header, 1 the editable
                    // entry, 3 the entry with registration success, and 2 and 4 a status banner.
                    // Any ordinal outside 0 to 4 throws NoWhenBranchMatchedException.
                    when (status.ordinal) {
                        0 -> ReferralCodeHeader(onDismiss = dismissWithAnimation)
                        1 -> {
                            val displayCode = codeState.value
                            // remember with no key builds this change handler once per composition
                            // slot, bound to the code and focus states seen on first composition.
                            val onCodeChange = remember { ShareStatusUpdater(1, codeState, inputFocusedState) }
                            val isInputFocused = inputFocusedState.value
                            // Rebuilt only when onSubmitCode changes. The handler also receives
                            // the code and focus states.
                            val onSubmit = remember(onSubmitCode) {
                                ActionHandler(onSubmitCode, codeState, inputFocusedState, 1)
                            }
                            ReferralCodeEntry(
                                displayCode = displayCode,
                                onCodeChange = onCodeChange,
                                isInputFocused = isInputFocused,
                                showRegistrationSuccess = false,
                                onSubmit = onSubmit,
                                onDismiss = dismissWithAnimation,
                                onBackPress = onBack
                            )
                        }
                        4 -> ReferralCodeStatusBanner(status = status, onDismiss = dismissWithAnimation)
                        3 -> {
                            val displayCode = codeState.value
                            // In the success state, focus is fixed to false, so this change
                            // handler is built with the code state only.
                            val onCodeChange = remember { StateSetterLambda(codeState, 6) }
                            ReferralCodeEntry(
                                displayCode = displayCode,
                                onCodeChange = onCodeChange,
                                isInputFocused = false,
                                showRegistrationSuccess = true,
                                onSubmit = ResultMapper(28),
                                onDismiss = dismissWithAnimation,
                                onBackPress = onBack
                            )
                        }
                        2 -> ReferralCodeStatusBanner(status = status, onDismiss = dismissWithAnimation)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            // Kind 5 (every other kind): the web view page (app/utils/view/WebPages.kt).
            else -> {
                val privacyText = state as String
                val termsText = option as String
                val isPageLoading = code as MutableState<Boolean>
                val isPageFinished = isLoading as MutableState<Boolean>
                // Keyed only on the two texts, so the factory keeps the page states it was first
                // built with until either text changes.
                val factory = remember(privacyText, termsText) {
                    WebPageFactory(termsText, privacyText, isPageLoading, isPageFinished)
                }
                // The invoke argument is forwarded unchanged, together with the theme stored in
                // `dependency`.
                WebPageContent(arg, dependency as MacaronGradientTheme, isPageLoading, factory)
            }
        }
    }
}
