package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.auth.ActionDispatcher
import app.auth.locals.WebBrowserLauncher
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.components.ProjectSurface
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel

/**
 * 项目列表内容
 * Compose UI 组件
 */
@Composable
internal fun LazyItemScope.ProjectListContent(projectsState: State<List<AppItemData>>, context: Context, viewModel: ProjectListViewModel) {
    // Shows at most the first 10 projects, or fewer when the list is shorter. A project opens in
    // the project viewer; "View all" is ActionDispatcher 9 (project_list). Handler kind 0 stores
    // the chosen project and frame.
    ProjectSurface(projectsState.value.take(10), { WebBrowserLauncher.launchAppItem(context, it) }, { ActionDispatcher(9).invoke() }, ProjectSelectHandler(viewModel, 0), Modifier.padding(bottom = 16.dp))
}
