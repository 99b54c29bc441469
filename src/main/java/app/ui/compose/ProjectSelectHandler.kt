/*
 * Handles a two-argument project-list callback by kind. Kinds 0 and 1 store the project and frame
 * as the view model's pin target and pin page. Any other kind logs the project id and tag, then
 * starts a view model refresh.
 */
package app.ui.compose

import android.util.Log
import com.selvedex.macaron.shared.models.AppItemData
import com.selvedex.macaron.ui.components.SelectedItemFrame
import com.selvedex.macaron.ui.viewmodels.ProjectListViewModel

/**
 * 处理项目选择和操作的callback类
 */
internal class ProjectSelectHandler(private val viewModel: ProjectListViewModel, private val kind: Int) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0, 1 -> {
                // The casts are unchecked: arguments of any other type throw ClassCastException.
                val project = p1 as AppItemData
                val relationPath = p2 as SelectedItemFrame
                viewModel.pinTarget.value = project
                viewModel.pinTargetPage.value = relationPath
            }
            else -> {
                val projectId = p1 as String
                val newTag = p2 as String
                Log.d("ProjectListVM", "📱 项目回退成功: $projectId at $newTag")
                viewModel.startRoundRefresh()
            }
        }
    }
}
