/*
 * Bundles four view-model actions selected by kind: a plain refresh, a guarded reload from page 1,
 * a guarded load of the next page, and clearing the error, selection and cancelling state. Flags
 * on the view model are set before each load coroutine is launched so that requests do not
 * overlap.
 */
package app.home

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.ui.viewmodels.SharedProjectsLoadCoroutine
import com.selvedex.macaron.ui.viewmodels.SharedProjectsViewModel
import kotlinx.coroutines.launch

internal class SharedProjectsActions(
    private val viewModel: SharedProjectsViewModel,
    private val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> viewModel.refresh()
            1 -> {
                // The flags are set before launching, so a second call while refreshInProgress is
                // true does nothing.
                if (!viewModel.refreshInProgress) {
                    viewModel.mutableRefreshing.value = true
                    viewModel.refreshInProgress = true
                    viewModel.currentPage = 1
                    viewModel.viewModelScope.launch(
                        block = SharedProjectsLoadCoroutine(viewModel, 2)
                    )
                }
            }
            2 -> {
                // Only an explicit false stops paging; a null value falls through to the load
                // check.
                if (viewModel.hasMoreDataFlow.value == false) {
                    Log.w("SharedProjectsVM", "\u26a0\ufe0f \u6ca1\u6709\u66f4\u591a\u6570\u636e")
                } else if (!viewModel.initialized && !viewModel.refreshInProgress) {
                    viewModel.mutableLoadingMore.value = true
                    viewModel.initialized = true
                    viewModel.currentPage++
                    viewModel.viewModelScope.launch(
                        block = SharedProjectsLoadCoroutine(viewModel, 1)
                    )
                } else {
                    Log.w(
                        "SharedProjectsVM",
                        "\u26a0\ufe0f \u5df2\u6709\u8bf7\u6c42\u6b63\u5728\u8fdb\u884c\u4e2d\uff0c\u8df3\u8fc7\u6b64\u6b21\u8bf7\u6c42"
                    )
                }
            }
            else -> {
                viewModel.mutableErrorMessage.value = null
                viewModel.mutableSelectedProject.value = null
                viewModel.mutableCancelling.value = false
            }
        }
    }
}
