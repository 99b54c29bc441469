/*
 * Shows the project_list route as a four-column grid fed by ProjectListViewModel.shared's uiState.
 * It shows a loading notice during the first load and an error badge when loading failed and both
 * lists are empty; otherwise it shows the grid. The screen only collects state and forwards
 * events: numbered ProjectListCallback objects and viewModel.handleAction do the work, and a long
 * press stores the project in viewModel.pinTarget before its menu opens. projectActions builds
 * each card's menu from the project's status and whether it came from a share, and ProjectGridCell
 * keeps the open or closed state of that menu.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.auth.locals.WebBrowserLauncher
import app.ui.compose.ProjectListCallback
import app.ui.compose.ProjectListEffectHandler
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.shared.models.ProjectStatus
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.components.EmptyProjectsContent
import com.selvedex.macaron.ui.components.LoadingNotice
import com.selvedex.macaron.ui.components.ProjectItemCard
import com.selvedex.macaron.ui.components.TitledBadge
import com.selvedex.macaron.ui.screens.main.ProjectActionType
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel

/**
 * Route project_list: every project of the user ("All projects"). A strip of projects shared
 * with the user leads to shared_projects; below it the user's own projects ("Mine"). A tap opens a
 * project in the viewer, a long press opens its action menu (pin / unpin, share, version history,
 * cancel, delete with a confirm dialog). Data, polling and actions are ProjectListViewModel.shared's.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectListScreen(navController: NavHostController, context: Context) {
    // This is the shared instance, not one scoped to this route, so its uiState is the same object
    // that any other reader of ProjectListViewModel.shared sees.
    val viewModel = ProjectListViewModel.shared
    val uiState by viewModel.uiState.collectAsState()
    // The State object itself, not its value, is passed on to EmptyProjectsContent, so the theme
    // is read there.
    val themeState = ThemeManager.shared.currentConfig.collectAsState()

    // The view model polls only while the page is shown (ProjectListDisposable on leaving).
    DisposableEffect(viewModel) { ProjectListEffectHandler(viewModel, 1).invoke(null) as DisposableEffectResult }
    val gridState = rememberLazyGridState()
    // derivedStateOf turns the grid's scroll state into one Boolean. nearEnd changes, and the
    // effect below restarts, only when the GridStateLambda result flips, not on every scroll
    // offset.
    val nearEnd by remember { derivedStateOf { GridStateLambda(gridState, true, 0).invoke() as Boolean } }
    // Keyed on the count too, so a page that still leaves the end in view asks for the next one.
    LaunchedEffect(nearEnd, uiState.usedProjectItems.size) {
        // Kind 6 is invoked only while nearEnd is true; a restart with nearEnd false does nothing.
        if (nearEnd) ProjectListCallback(viewModel, 6).invoke()
    }

    Scaffold(
        topBar = { DetailTopBar(stringResource(StringKey.ChatListPageAllProjects), { navController.popBackStack() }, false, Modifier.fillMaxWidth()) }
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            val errorMessage = uiState.loadDataErrorMessage
            // Branch order matters. isFirstLoading wins even when an error message is set, and the
            // error badge replaces the grid only when both lists are empty. For example, an error
            // with three projects of the user's own already loaded still shows the grid, and the
            // message is not displayed.
            when {
                uiState.isFirstLoading -> LoadingNotice()
                errorMessage != null && uiState.usedProjectItems.isEmpty() && uiState.sharedWithMeItems.isEmpty() ->
                    TitledBadge(errorMessage, ProjectListCallback(viewModel, 5))
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    state = gridState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The shared section appears only when the user has shared projects. Its
                    // header's view-all button navigates to shared_projects.
                    if (uiState.sharedWithMeItems.isNotEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            SectionHeader(stringResource(StringKey.NoteAppHomeViewShareWithMe)) {
                                navController.navigate("shared_projects")
                            }
                        }
                        // take(4) shows at most four shared projects, one row in four columns. The
                        // "shared_" prefix keeps these keys apart from the plain ids below,
                        // because a lazy grid throws on duplicate keys when one project appears in
                        // both lists.
                        items(uiState.sharedWithMeItems.take(4), key = { "shared_" + it.id }) { item ->
                            ProjectGridCell(item, projectActions(item), context, { viewModel.pinTarget.value = item }, ProjectListCallback(viewModel, 0), viewModel::handleAction)
                        }
                    }
                    // The Mine header passes null, so it has no view-all button.
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        SectionHeader(stringResource(StringKey.NoteAppHomeViewMine), null)
                    }
                    // An empty own list shows EmptyProjectsContent across the full row, even when
                    // shared projects are listed above it.
                    if (uiState.usedProjectItems.isEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            EmptyProjectsContent(context, themeState).invoke()
                        }
                    } else {
                        items(uiState.usedProjectItems, key = { it.id }) { item ->
                            ProjectGridCell(item, projectActions(item), context, { viewModel.pinTarget.value = item }, ProjectListCallback(viewModel, 0), viewModel::handleAction)
                        }
                    }
                }
            }
            // The spinner is drawn centred above whichever content the branch above chose, inside
            // the same Box.
            if (uiState.isEditLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.Gray)
            }
        }
    }

    // The dialog lives outside the Scaffold and is driven only by uiState.showDeleteConfirmDialog.
    // Confirm uses kind 1, and both cancel and dismissal use kind 2; this screen never sets the
    // flag itself.
    if (uiState.showDeleteConfirmDialog) {
        // Cancel and outside taps clear the dialog and the selection.
        val dismiss = ProjectListCallback(viewModel, 2)
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text(stringResource(StringKey.WebAppBrowserDeleteProject), fontSize = 18.sp, fontWeight = FontWeight.Medium) },
            text = { Text(stringResource(StringKey.WebAppBrowserDeleteProjectMessage), fontSize = 16.sp) },
            confirmButton = {
                TextButton(onClick = ProjectListCallback(viewModel, 1), content = DeleteButtonLabel as @Composable RowScope.() -> Unit)
            },
            dismissButton = {
                TextButton(onClick = dismiss, content = CancelButtonLabel as @Composable RowScope.() -> Unit)
            }
        )
    }
}

/**
 * A project's menu. Pin / unpin only for NORMAL, DISCONNECT and CONNECTING (as the shared list's
 * menu); share and version history for the user's own projects; cancel while it is processing;
 * delete always last.
 */
internal fun projectActions(item: AppItemData): List<ProjectAction> {
    // Entries are built in a fixed order: pin or unpin, share, version history, cancel, delete.
    // For example, the user's own PROCESSING project gets share, version history, cancel and
    // delete, with no pin entry. A pinned NORMAL project from a share gets only unpin and delete.
    val actions = ArrayList<ProjectAction>()
    when (item.status) {
        ProjectStatus.NORMAL, ProjectStatus.DISCONNECT, ProjectStatus.CONNECTING -> actions.add(
            if (item.isPinned) ProjectAction(ProjectActionType.UNPIN, StringManager.getString(StringKey.NoteAppHomeViewUnpin), Color.DarkGray)
            else ProjectAction(ProjectActionType.PIN, StringManager.getString(StringKey.NoteAppHomeViewPin), Color.DarkGray)
        )
        else -> {}
    }
    if (!item.isFromShare) {
        actions.add(ProjectAction(ProjectActionType.SHARE, StringManager.getString(StringKey.NoteAppHomeViewShare), Color.DarkGray))
        actions.add(ProjectAction(ProjectActionType.VERSION, StringManager.getString(StringKey.NoteAppHomeViewVersionHistory), Color.DarkGray))
        if (item.status == ProjectStatus.PROCESSING) {
            actions.add(ProjectAction(ProjectActionType.CANCEL, StringManager.getString(StringKey.NoteAppHomeViewCancel), Color.DarkGray))
        }
    }
    // Delete is added for every project, including shared ones, so the menu is never empty. It
    // uses its own colour value, unlike the DarkGray entries.
    actions.add(ProjectAction(ProjectActionType.DELETE, StringManager.getString(StringKey.NoteAppHomeViewDelete), Color(0xFFE43B01)))
    return actions
}

@Composable
internal fun SectionHeader(title: String, onViewAll: (() -> Unit)?) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The title takes all the width left over, which pushes the view-all button to the end of
        // the row.
        Text(title, Modifier.weight(1f), color = Color(0xFF161615), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        if (onViewAll != null) {
            TextButton(onClick = onViewAll) {
                Text(stringResource(StringKey.ChatListPageViewAll), color = Color(0xFF595856), fontSize = 14.sp)
            }
        }
    }
}

/**
 * One project: ProjectItemCard (icon with its status overlay, title). A tap opens it in the project viewer; a
 * long press selects it (onSelect) and opens its menu; a chosen entry goes to onAction, dismissing calls onDismiss.
 */
@Composable
internal fun ProjectGridCell(
    item: AppItemData,
    actions: List<ProjectAction>,
    context: Context,
    onSelect: () -> Unit,
    onDismiss: () -> Unit,
    onAction: (ProjectAction) -> Unit
) {
    // Each cell keeps its own menu flag. Because grid items are keyed, the flag stays with its
    // project when the list changes order.
    val menuOpen = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    Box {
        // onSelect runs before the menu opens, so the selection is already stored by the time any
        // entry is tapped.
        ProjectItemCard(item, onClick = { WebBrowserLauncher.launchAppItem(context, item) }, onLongPress = {
            onSelect()
            menuOpen.value = true
        })
        // Dismissing the menu, by an outside tap or back, closes it and calls onDismiss (kind 0
        // from the screen). Choosing an entry closes it without calling onDismiss and hands the
        // entry to onAction.
        DropdownMenu(
            expanded = menuOpen.value,
            onDismissRequest = {
                menuOpen.value = false
                onDismiss()
            }
        ) {
            for (action in actions) {
                DropdownMenuItem(
                    text = { Text(action.text, color = action.color) },
                    onClick = {
                        menuOpen.value = false
                        onAction(action)
                    }
                )
            }
        }
    }
}
