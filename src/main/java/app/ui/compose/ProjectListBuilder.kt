/*
 * Fills a lazy list for one of two screens, the agent chat message list or the project list. Each
 * constructor stores its ten arguments in the same ten untyped fields and sets kind. invoke then
 * casts those fields back to the types that constructor took before it emits any items. The chat
 * branch emits an optional loading row and one item per message. The project branch emits fixed
 * header rows, then either an empty-state item or the used-projects section.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.auth.AuthContentLambda2
import app.chat.intent.ComposeActionLambda
import app.chat.intent.FeedbackContentLambda
import app.chat.intent.ListItemMapper
import app.coroutines.ItemRenderer
import app.home.ProjectListUiState
import app.home.ProjectMenuComposables
import app.navigation.ContextCallbackLambda
import app.navigation.NavigationAction
import app.navigation.NavigationCallback
import app.navigation.RouteActions
import app.nodata.ComposeContentLambda
import app.templates.ui.TemplateScreenLambda
import com.selvedex.macaron.ui.viewmodels.AgentChatUiState
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel

class ProjectListBuilder : Function1<LazyListScope, Unit> {
    /**
     * 0 is set by the chat constructor and 1 by the project constructor; invoke treats any value
     * other than 0 as the project list.
     */
    val kind: Int
    /**
     * Holds a State<AgentChatUiState> for kind 0 and a plain ProjectListUiState for kind 1. The
     * other field names fit neither screen exactly, so the mapping is fixed by each constructor.
     */
    val state: Any
    val onPrimaryClick: Function<*>
    val onSecondaryClick: Function<*>
    val onFirstAction: () -> Unit
    val onItemClick: Function1<*, *>
    val owner: Any
    val handler: Any?
    val onSecondAction: () -> Unit
    val focusHandler: Any?
    val keyboardHandler: Any?

    constructor(
        uiState: State<AgentChatUiState>,
        onProjectFeedbackClick: NavigationCallback,
        onResourceExpandClick: ContextCallbackLambda,
        onFirstAction: () -> Unit,
        onLinkClick: NavigationCallback,
        context: Context,
        viewModel: AgentChatViewModel?,
        onSecondAction: () -> Unit,
        focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?
    ) {
        // Chat mapping: feedback and resource-expand go to onPrimaryClick and onSecondaryClick,
        // and the link callback goes to onItemClick. The context goes to owner, the view model to
        // handler, and focus and keyboard to the last two fields.
        kind = 0
        state = uiState
        onPrimaryClick = onProjectFeedbackClick
        onSecondaryClick = onResourceExpandClick
        this.onFirstAction = onFirstAction
        onItemClick = onLinkClick
        owner = context
        handler = viewModel
        this.onSecondAction = onSecondAction
        focusHandler = focusManager
        keyboardHandler = keyboardController
    }

    constructor(
        uiState: ProjectListUiState,
        onNavigateToFeedback: () -> Unit,
        onNavigateToInviteFriends: () -> Unit,
        onNavigateToPlaybook: NavigationAction,
        onNavigateToSharedProjects: () -> Unit,
        onProjectClick: ContextCallbackLambda,
        onProjectLongPress: Priority2,
        onNavigateToProject: Function2<*, *, *>,
        projectAction: ComposeActionLambda?,
        projectSource: ComposableLambdaSourceI?
    ) {
        // Project mapping differs: feedback and invite go to the two action fields, and playbook
        // and shared projects go to the primary and secondary fields. The project click goes to
        // onItemClick, the long press to owner, and the last three arguments to handler,
        // focusHandler and keyboardHandler.
        kind = 1
        state = uiState
        onFirstAction = onNavigateToFeedback
        onSecondAction = onNavigateToInviteFriends
        onPrimaryClick = onNavigateToPlaybook
        onSecondaryClick = onNavigateToSharedProjects
        onItemClick = onProjectClick
        owner = onProjectLongPress
        handler = onNavigateToProject
        focusHandler = projectAction
        keyboardHandler = projectSource
    }

    override fun invoke(scope: LazyListScope) {
        // Each cast below depends on the field layout chosen by the constructor that set kind.
        // Storing a value of another type there fails with ClassCastException when the list is
        // built.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val uiState = state as State<AgentChatUiState>
                val onProjectFeedbackClick = onPrimaryClick as NavigationCallback
                val onResourceExpandClick = onSecondaryClick as ContextCallbackLambda
                val onLinkClick = onItemClick as NavigationCallback
                val context = owner as Context
                val viewModel = handler as AgentChatViewModel?
                val focusManager = focusHandler as FocusManager
                val keyboardController = keyboardHandler as SoftwareKeyboardController?

                if (uiState.value.isLoadingMore) {
                    scope.item(content = EditProfileState.loadingMoreItem)
                }
                // The state is read once, so the count and the list given to key, contentType and
                // item content all come from the same snapshot.
                val currentUiState = uiState.value
                val messages = currentUiState.messages
                // Emits one item per message; the key and content type for each index are derived
                // from that same messages list.
                scope.items(
                    count = messages.size,
                    key = ItemRenderer(26, RouteActions(18), messages),
                    contentType = ListItemMapper(2, messages, DissolveContinuation),
                    itemContent = ChatMessageItemContent(
                        messages,
                        onProjectFeedbackClick,
                        onResourceExpandClick,
                        onFirstAction,
                        onLinkClick,
                        uiState,
                        context,
                        viewModel,
                        onSecondAction,
                        focusManager,
                        keyboardController
                    )
                )
            }

            else -> {
                // Project branch; nullable casts are used only for projectAction and
                // projectSource, which may be null.
                val uiState = state as ProjectListUiState
                val onNavigateToFeedback = onFirstAction
                val onNavigateToInviteFriends = onSecondAction
                val onNavigateToPlaybook = onPrimaryClick as NavigationAction
                @Suppress("UNCHECKED_CAST")
                val onNavigateToSharedProjects = onSecondaryClick as () -> Unit
                val onProjectClick = onItemClick as ContextCallbackLambda
                val onProjectLongPress = owner as Priority2
                val onNavigateToProject = handler as Function2<*, *, *>
                val projectAction = focusHandler as ComposeActionLambda?
                val projectSource = keyboardHandler as ComposableLambdaSourceI?

                scope.item(
                    content = FeedbackContentLambda(onNavigateToFeedback, onNavigateToInviteFriends, onNavigateToPlaybook, 2)
                )
                // After the feedback, invite and playbook header, three more rows always follow:
                // shared projects, the project list with click and long-press handlers, and a
                // static scaffold slot.
                scope.item(
                    content = ComposeContentLambda(6, uiState, onNavigateToSharedProjects)
                )
                scope.item(
                    content = AuthContentLambda2(uiState, onProjectClick, onProjectLongPress, onNavigateToProject, projectAction, 1)
                )
                scope.item(
                    content = ProjectMenuComposables.ScaffoldSlotLambda
                )

                // With no used projects, one static sheet item replaces both the used-project list
                // and the item that takes projectSource. For example, an empty usedProjectItems
                // gives five items in all, and a non-empty one gives six.
                if (uiState.usedProjectItems.isEmpty()) {
                    scope.item(
                        content = ProjectMenuComposables.SheetSlotLambda
                    )
                } else {
                    scope.item(
                        content = TemplateScreenLambda(4, uiState, onProjectClick, onProjectLongPress, projectAction)
                    )
                    // projectSource is passed on as is, even when it is null.
                    scope.item(
                        content = ComposeContentLambda2(3, projectSource)
                    )
                }
            }
        }
    }
}
