package app.ui.compose

import app.home.ProjectAction
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel

/**
 * 项目列表的 effect / action lambda。
 *
 * - 0 把 action 交给 viewModel.handleAction。
 * - 1 DisposableEffect：isActive = true 并调用 onActive，返回 ProjectListDisposable。
 * - 2 把 action 交给 viewModel.handleAction。
 */
class ProjectListEffectHandler(
    val viewModel: ProjectListViewModel,
    val kind: Int,
) : (Any?) -> Any {
    /**
     * Kind 0 and every kind other than 1 forward to handleAction. On those paths arg must be a
     * ProjectAction, or the cast throws.
     */
    override fun invoke(arg: Any?): Any = when (kind) {
        0 -> {
            viewModel.handleAction(arg as ProjectAction)
            Unit
        }

        1 -> {
            // isActive is set before onActive runs.
            viewModel.isActive = true
            viewModel.onActive()
            ProjectListDisposable(viewModel, 1)
        }

        else -> {
            viewModel.handleAction(arg as ProjectAction)
            Unit
        }
    }
}
