/*
 * Logs the instance id and time the project was reverted to, then asks the activity's view model
 * to load again.
 */
package app.dispatch

import android.util.Log
import com.selvedex.macaron.WebBrowserViewActivity

/** The viewer's update history reverted the project (ActionDispatcher's last branch). */
class RevertSuccessAction(val activity: WebBrowserViewActivity) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        // Both arguments are cast to String, so any other type throws.
        val projectInstanceId = first as String
        val time = second as String
        Log.d(
            "WebBrowserViewActivity",
            "Project reverted successfully to instance: $projectInstanceId at time: $time"
        )
        activity.viewModel.retryLoad()
    }
}
