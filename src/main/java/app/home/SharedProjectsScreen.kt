/*
 * Renders the shared-projects list from SharedProjectsViewModel: each view model flow is collected
 * as Compose state, and any change recomposes the screen. The grid's scroll state feeds a derived
 * near-end flag, and an effect keyed on that flag and the list size calls the paging action. The
 * body shows one of four states: loading, error, empty text or the grid. A busy spinner is laid
 * over whichever is shown. A cell's selection lambda writes mutableSelectedProject, and
 * SharedProjectAction later reads and clears it, so the selection must be set before an action is
 * chosen.
 */
package app.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.DetailTopBar
import com.selvedex.macaron.ui.components.LoadingNotice
import com.selvedex.macaron.ui.components.TitledBadge
import com.selvedex.macaron.ui.viewmodels.SharedProjectsViewModel

/**
 * Route shared_projects: the projects shared with the user, 10 a page (SharedProjectsViewModel).
 * Pull down to reload page 1, scrolling near the end loads the next page, a tap opens the project,
 * a long press offers pin / unpin and remove (SharedProjectActionListener).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SharedProjectsScreen(navController: NavHostController, context: Context) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same view
    // model survives recomposition.
    val viewModel: SharedProjectsViewModel = viewModel()
    val projects by viewModel.projects.collectAsState()
    val isLoading by viewModel.isLoadingFlow.collectAsState()
    val isRefreshing by viewModel.isRefreshingFlow.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val hasMoreData by viewModel.hasMoreDataFlow.collectAsState()
    val isSubmitting by viewModel.isSubmitting.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    // Remembered once, so the scroll position outlives recomposition and the same state is read by
    // nearEnd and driven by the grid.
    val gridState = rememberLazyGridState()
    // The last visible item is within six of the end.
    val nearEnd by remember(hasMoreData) { derivedStateOf { GridStateLambda(gridState, hasMoreData, 0).invoke() as Boolean } }
    // Keyed on the count too, so a page that still leaves the end in view asks for the next one.
    LaunchedEffect(nearEnd, projects.size) {
        // The effect restarts only when nearEnd or the size changes, and a false flag does
        // nothing. While both stay the same, no further request is made.
        if (nearEnd) SharedProjectsActions(viewModel, 2).invoke()
    }

    // The Scaffold's innerPadding is applied to the refresh box, so the content starts below the
    // top bar.
    Scaffold(
        topBar = { DetailTopBar(stringResource(StringKey.NoteAppHomeViewShareWithMe), { navController.popBackStack() }, false, Modifier.fillMaxWidth()) }
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = SharedProjectsActions(viewModel, 1),
            modifier = Modifier.fillMaxSize().padding(innerPadding)
        ) {
            // A local copy lets the delegated property be smart-cast to non-null in the error
            // branch.
            val error = errorMessage
            // The first matching branch wins. Loading and error only replace the list while it is
            // empty, so projects = 10 with an error still shows the grid.
            when {
                isLoading && projects.isEmpty() -> LoadingNotice()
                // SharedProjectsActions with 0 is handed to the badge as its action.
                error != null && projects.isEmpty() -> TitledBadge(error, SharedProjectsActions(viewModel, 0))
                // This branch is reached only when not loading and with no error, so the text
                // means a truly empty result.
                projects.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(stringResource(StringKey.NoteAppHomeViewNoApps), color = Color.Gray, fontSize = 14.sp)
                }
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    state = gridState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying on id ties each cell to its project when pinning reorders the list.
                    // Compose rejects duplicate keys, so ids must be unique within projects.
                    items(projects, key = { it.id }) { item ->
                        ProjectGridCell(
                            item,
                            projectActions(item), // a shared item: pin or unpin, then delete (remove)
                            context,
                            { viewModel.mutableSelectedProject.value = item },
                            SharedProjectsActions(viewModel, 3),
                            SharedProjectAction(viewModel)
                        )
                    }
                    // Placed after all items, so the footer always sits at the end of the grid.
                    if (isLoadingMore) {
                        // maxLineSpan makes the footer take the full row of four columns.
                        item(span = { GridItemSpan(maxLineSpan) }) { LoadingNotice() }
                    }
                }
            }
            // Drawn after the content inside the same box, so the spinner sits on top of it.
            // mutableSubmitting is set by SharedProjectAction.
            if (isSubmitting) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.Gray)
            }
        }
    }
}
