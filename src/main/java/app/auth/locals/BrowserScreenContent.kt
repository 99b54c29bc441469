/*
 * Supplies browser-screen Compose content as a plain function of composer and changed flags.
 * varArguments picks the part: 0 draws the top bar wired to the activity's back state and three
 * WebBrowserActions, and any other value draws ProjectContent with the activity's overlay view
 * model.
 */
package app.auth.locals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.ui.components.ProjectContent
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.viewmodels.OverlayViewModel

class BrowserScreenContent(val activity: WebBrowserViewActivity, val varArguments: Int) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // When the flags show nothing changed and the composer is skipping, the whole group is
        // skipped and nothing is rebuilt.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // invoke itself is not composable, so the content is a composable lambda run with this
        // composer, the same way AppCoordinatorHost runs its content.
        val content: @Composable () -> Unit = {
            when (varArguments) {
                0 -> {
                    // The last argument turns the status bar height from pixels into dp, e.g. 72
                    // px at density 3.0 gives 24.
                    TemplateComponents.showTopBar(
                        activity.navigationBackState.value,
                        WebBrowserActions(activity, 4),
                        WebBrowserActions(activity, 5),
                        WebBrowserActions(activity, 6),
                        (activity.getStatusBarHeight() / activity.resources.displayMetrics.density).toInt()
                    )
                }

                else -> {
                    val overlayViewModel: OverlayViewModel = activity.overlayViewModel
                    ProjectContent(overlayViewModel)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(p1, p2)
    }
}
