/*
 * Handles dialog button clicks for the web browser activity, with varArguments choosing the
 * effect: 1 starts deleting the current project, and any other value closes the activity.
 */
package app.auth.locals

import android.content.DialogInterface
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.ui.viewmodels.deleteOrRemoveProject
import kotlinx.coroutines.launch

class DialogClickListener(val activity: WebBrowserViewActivity, val varArguments: Int) : DialogInterface.OnClickListener {
    override fun onClick(p1: DialogInterface?, p2: Int) {
        when (varArguments) {
            0 -> {
                Log.d("WebBrowserViewActivity", "Delete success dialog confirmed, closing activity")
                activity.finish()
            }

            1 -> {
                val viewModel = activity.viewModel
                val mutablePollingActive = viewModel._pollingActive
                val projectId = viewModel.projectId
                if (projectId == null) {
                    Log.e("WebBrowserViewModel", "❌ No project ID available for deletion")
                } else if (mutablePollingActive.value != true) {
                    Log.d("WebBrowserViewModel", "🗑️ Starting delete for project: $projectId")
                    mutablePollingActive.setValue(true)
                    // The delete runs in the view model's scope, so the click handler returns at
                    // once.
                    viewModel.viewModelScope.launch { viewModel.deleteOrRemoveProject(projectId) }
                }
            }

            else -> {
                Log.d("WebBrowserViewActivity", "Cancel success dialog confirmed, closing activity")
                activity.finish()
            }
        }
    }
}
