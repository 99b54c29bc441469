package app.auth.locals

import androidx.compose.runtime.Composer
import com.selvedex.macaron.WebBrowserViewActivity
import com.selvedex.macaron.ui.components.ProjectContent
import com.selvedex.macaron.ui.components.TemplateComponents
import com.selvedex.macaron.ui.viewmodels.OverlayViewModel

/**
 * Variant 0 draws the top bar; any other value draws the project content.
 */
class BrowserScreenContent(val activity: WebBrowserViewActivity, val varArguments: Int) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // If the composer may skip, the group is skipped and no variant recomposes.
        if ((p2 and 11) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        when (varArguments) {
            0 -> {
                // Status bar height goes in as dp, truncated: 72 px at density 3 gives 24.
                TemplateComponents.showTopBar(
                    activity.navigationBackState.value,
                    ActionSheetCallback(activity, 4),
                    ActionSheetCallback(activity, 5),
                    ActionSheetCallback(activity, 6),
                    (activity.getStatusBarHeight() / activity.resources.displayMetrics.density).toInt(),
                    null,
                    p1,
                    0
                )
            }

            else -> {
                val overlayViewModel: OverlayViewModel = activity.overlayViewModel
                ProjectContent(overlayViewModel, null, p1, 8)
            }
        }
    }
}
