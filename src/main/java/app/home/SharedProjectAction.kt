package app.home

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.ui.screens.main.ProjectActionType
import com.selvedex.macaron.ui.viewmodels.SharedProjectActionListener
import com.selvedex.macaron.ui.viewmodels.SharedProjectsViewModel
import kotlinx.coroutines.launch

/**
 * What the action card does with the chosen entry (DispatchingFunction kind 10): DELETE removes (0),
 * PIN pins (1), UNPIN unpins (2) the project the card was opened for.
 */
class SharedProjectAction(
    private val captured: SharedProjectsViewModel,
) : (ProjectAction) -> Unit {
    override fun invoke(p0: ProjectAction) {
        // The selection is read before it is cleared below, so the action still targets
        // the project the sheet was opened for.
        val projectToActOn = captured.mutableSelectedProject.value
        // Selection is cleared for every action type, including unsupported
        // ones and a null selection.
        captured.mutableSelectedProject.value = null

        when (p0.type) {
            ProjectActionType.DELETE -> {
                if (projectToActOn != null) {
                    // While the submitting flag is set, any further delete, pin or unpin request
                    // is dropped without a log; SharedProjectActionListener clears it.
                    if (!captured.mutableSubmitting.value) {
                        captured.mutableSubmitting.value = true
                        // The last constructor argument picks the operation: 0 for delete,
                        // 1 for pin, 2 for unpin.
                        captured.viewModelScope.launch {
                            SharedProjectActionListener(projectToActOn, captured, 0).invoke(this)
                        }
                    }
                } else {
                    android.util.Log.e("SharedProjectsVM", "❌ 没有选中的项目进行删除操作")
                }
            }
            ProjectActionType.PIN -> {
                if (projectToActOn != null) {
                    if (!captured.mutableSubmitting.value) {
                        captured.mutableSubmitting.value = true
                        captured.viewModelScope.launch {
                            SharedProjectActionListener(projectToActOn, captured, 1).invoke(this)
                        }
                    }
                } else {
                    android.util.Log.e("SharedProjectsVM", "❌ 没有选中的项目进行pin操作")
                }
            }
            ProjectActionType.UNPIN -> {
                if (projectToActOn != null) {
                    if (!captured.mutableSubmitting.value) {
                        captured.mutableSubmitting.value = true
                        captured.viewModelScope.launch {
                            SharedProjectActionListener(projectToActOn, captured, 2).invoke(this)
                        }
                    }
                } else {
                    android.util.Log.e("SharedProjectsVM", "❌ 没有选中的项目进行unpin操作")
                }
            }
            else -> {
                android.util.Log.w("SharedProjectsVM", "⚠️ 不支持的操作类型: ${p0.type}")
            }
        }
    }
}
