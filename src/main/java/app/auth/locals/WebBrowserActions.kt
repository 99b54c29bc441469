/*
 * Performs one command of the web browser screen, chosen by the integer code in action, and is
 * itself a () -> Unit so an instance can be passed wherever a plain callback is expected. Each
 * call to invoke reads the activity's viewModel at that moment, so the project id used is the
 * current one, not one captured at construction. Share, history and delete all depend on that id
 * being present. Refresh, back, action sheet and close act on the activity or its view model
 * directly.
 */
package app.auth.locals

import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.dispatch.RevertSuccessAction
import app.modal.ModalManager
import app.utils.showActionSheet
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.ServiceFactory

/**
 * Web browser actions selected by [action]: share, update history, refresh, delete,
 * go back, show action sheet, close.
 */
class WebBrowserActions(
    val activity: WebBrowserViewActivity,
    val action: Int
) : () -> Unit {

    /**
     * Codes 0 to 5 pick a command; every other value, including negatives, falls through to
     * closing the activity.
     */
    override fun invoke() {
        when (action) {
            0 -> { // Share
                val viewModel = activity.viewModel
                // When projectId is null the Elvis branch only logs an error, and no modal opens.
                viewModel.projectId?.let { projectId ->
                    Log.d("WebBrowserViewActivity", "Show share project for projectId: $projectId")
                    ModalManager.showShareProject(projectId)
                } ?: Log.e("WebBrowserViewActivity", "Cannot show share project: projectId is null")

                // This runs after both branches, so it does not confirm that the share modal was
                // shown.
                Log.d("WebBrowserViewActivity", "Share project action executed")
            }
            1 -> { // History
                val viewModel = activity.viewModel
                viewModel.projectId?.let { projectId ->
                    Log.d("WebBrowserViewActivity", "Show update history for projectId: $projectId")
                    // Both callbacks are built fresh on each call. The dismiss handler is cast to
                    // () -> Unit to match the parameter type.
                    ModalManager.showUpdateHistory(
                        projectId = projectId,
                        onRevertSuccess = RevertSuccessAction(activity),
                        onDismiss = ServiceFactory(21) as () -> Unit
                    )
                } ?: Log.e("WebBrowserViewActivity", "Cannot show update history: projectId is null")
                Log.d("WebBrowserViewActivity", "Update history action executed")
            }
            2 -> { // Refresh
                val viewModel = activity.viewModel
                viewModel.retryLoad()
                Log.d("WebBrowserViewActivity", "Refresh action executed")
            }
            3 -> { // Delete
                val viewModel = activity.viewModel
                // A null id and an empty id both skip the dialog silently. Nothing is deleted
                // until the user taps the positive button, whose listener receives the activity.
                viewModel.projectId?.let { projectId ->
                    if (projectId.isNotEmpty()) {
                        // Confirmation dialog; the positive button performs the delete
                        AlertDialog.Builder(activity)
                            .setTitle(StringManager.getString(StringKey.WebAppBrowserDeleteProject))
                            .setMessage(StringManager.getString(StringKey.WebAppBrowserDeleteProjectMessage))
                            .setPositiveButton(
                                StringManager.getString(StringKey.WebAppBrowserDelete),
                                DialogClickListener(activity, 1)
                            )
                            .setNegativeButton(StringManager.getString(StringKey.WebAppBrowserCancel), null)
                            .show()
                    }
                }
                Log.d("WebBrowserViewActivity", "Delete action executed")
            }
            4 -> { // Go Back
                activity.goBackInWebView()
            }
            5 -> { // Show Action Sheet
                Log.d("WebBrowserViewActivity", "Show action sheet")
                showActionSheet(WebBrowserEventHandler(activity, 0))
                // The analytics event is tracked each time this branch runs, whatever the user
                // then picks in the sheet.
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickMoreMiniApp)
            }
            else -> { // Close
                activity.closeActivity()
            }
        }
    }
}
