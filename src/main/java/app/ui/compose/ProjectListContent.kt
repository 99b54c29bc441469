package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.ui.components.ProjectListComponents
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel

/**
 * 项目列表内容
 * Compose UI 组件
 */
@Composable
private fun LazyItemScope.ProjectListContent(projectsState: State<List<Any?>>, context: Context, viewModel: ProjectListViewModel) {
    // Shows at most the first 10 projects, or fewer when the list is shorter. Handler kind 0
    // stores the chosen project and frame.
    ProjectListComponents.ProjectCardList(projectsState.value.take(10), ContextCallbackLambda(context, 5), ActionDispatcher(9), ProjectSelectHandler(viewModel, 0), Modifier.padding(bottom = 16.dp))
}
