/*
 * Renews the current project each time a timer runs this task.
 */
package app.auth.locals

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.ui.viewmodels.renewProject
import kotlinx.coroutines.launch
import com.selvedex.macaron.WebBrowserViewActivity
import java.util.TimerTask

/**
 * TimerTask that performs project renewal operations
 */
class ProjectRenewalTask(val activity: WebBrowserViewActivity) : TimerTask() {
    override fun run() {
        val project_id = activity.viewModel.projectId
        // A null or empty ID skips the run. Otherwise renewProject is launched in the view model's
        // scope, so the timer thread does not wait for it.
        if (!project_id.isNullOrEmpty()) {
            Log.d("WebBrowserViewActivity", "Performing project renewal for: $project_id")
            val viewModel = activity.viewModel
            viewModel.viewModelScope.launch { viewModel.renewProject(project_id) }
        }
    }
}
