/*
 * Handles web browser events in one function object, where varArguments picks both the handling
 * and the expected type of its argument. 0 fills an action sheet builder, 1 loads a URL, 2 and 3
 * pass a nullable flag to a WebBrowserRunnable, and 4 or any other value shows a success dialog.
 * Browser work is posted to the activity's main handler instead of running inline. Both dialogs
 * close the activity through DialogClickListener when confirmed. Passing an argument of the wrong
 * type for the variant throws a ClassCastException.
 */
package app.auth.locals

import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.templates.ui.ActionSheetBuilder
import app.templates.ui.ActionSheetItem
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.ui.screens.actionsheet.ActionSheetStyle
import com.selvedex.macaron.ui.viewmodels.CreatingOrModifyState
import com.selvedex.macaron.ui.viewmodels.IdleState

class WebBrowserEventHandler(val activity: WebBrowserViewActivity, val varArguments: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (varArguments) {
            0 -> {
                // Share and history depend on the project state, while refresh and delete are
                // added in every case.
                val actionSheetBuilder = p1 as ActionSheetBuilder
                val state = activity.viewModel.projectState.value
                if (state != null) {
                    val projectInfo = state.action
                    // Share and history appear only when project info exists and the project is the
                    // user's own.
                    if (projectInfo != null && projectInfo.isSelf) {
                        actionSheetBuilder.addAction(
                            StringManager.getString(StringKey.WebAppBrowserShare),
                            "project_share_icon.svg",
                            action = WebBrowserActions(activity, 0)
                        )
                        val currentState = activity.viewModel.projectState.value
                        // History is left out while the re-read state is CreatingOrModifyState or
                        // IdleState.
                        if (currentState !is CreatingOrModifyState && currentState !is IdleState) {
                            actionSheetBuilder.addAction(
                                StringManager.getString(StringKey.MyDaldeNixViewUpdateHistory),
                                "project_version_icon.svg",
                                action = WebBrowserActions(activity, 1)
                            )
                        }
                    }
                }
                actionSheetBuilder.addAction(
                    StringManager.getString(StringKey.WebAppBrowserRefresh),
                    "project_refresh_icon.svg",
                    action = WebBrowserActions(activity, 2)
                )
                val title = StringManager.getString(StringKey.WebAppBrowserDeleteProject)
                val deleteAction = WebBrowserActions(activity, 3)
                // Delete is built as a full ActionSheetItem and added straight to the list, which
                // lets it carry the DESTRUCTIVE style and always come last.
                actionSheetBuilder.actions.add(
                    ActionSheetItem(title, "project_delete_icon.svg", null, ActionSheetStyle.DESTRUCTIVE, deleteAction)
                )
            }

            1 -> {
                // A null or empty URL is ignored. Otherwise loading is posted to the main handler.
                val url = p1 as String?
                if (!url.isNullOrEmpty()) {
                    activity.mainHandler.post { activity.loadWebApp(url) }
                }
            }

            2 -> {
                // The flag may be null and is passed on as is, to be handled by variant 1 of
                // WebBrowserRunnable.
                val flag = p1 as Boolean?
                activity.mainHandler.post(WebBrowserRunnable(activity, flag, 1))
            }

            3 -> {
                val fullScreen = p1 as Boolean?
                Log.d("WebBrowserViewActivity", "Project full screen status changed: $fullScreen")
                // Same posting as the previous case, but with variant 0 of WebBrowserRunnable.
                activity.mainHandler.post(WebBrowserRunnable(activity, fullScreen, 0))
            }

            // Shown after a successful delete. Variant 0 of DialogClickListener finishes the
            // activity on OK.
            4 -> {
                Log.d("WebBrowserViewActivity", "Project deleted successfully, showing success dialog")
                val builder = AlertDialog.Builder(activity)
                    .setTitle(StringManager.getString(StringKey.WebAppBrowserSuccess))
                builder.setMessage(StringManager.getString(StringKey.WebAppBrowserDeleteSuccess))
                builder.setPositiveButton(
                    StringManager.getString(StringKey.WebAppBrowserOk),
                    DialogClickListener(activity, 0)
                )
                // Back presses and outside taps cannot dismiss the dialog, so only OK closes it
                // and, with it, the activity.
                builder.setCancelable(false)
                builder.create().show()
            }

            else -> {
                // The cancel case mirrors the delete case but uses variant 2 of
                // DialogClickListener, which also finishes the activity.
                Log.d("WebBrowserViewActivity", "Project canceled successfully, showing success dialog")
                val builder = AlertDialog.Builder(activity)
                    .setTitle(StringManager.getString(StringKey.WebAppBrowserSuccess))
                builder.setMessage(StringManager.getString(StringKey.WebAppBrowserCancelSuccess))
                builder.setPositiveButton(
                    StringManager.getString(StringKey.WebAppBrowserOk),
                    DialogClickListener(activity, 2)
                )
                builder.setCancelable(false)
                builder.create().show()
            }
        }
    }
}
