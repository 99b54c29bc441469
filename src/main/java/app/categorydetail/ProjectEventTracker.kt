/*
 * String callback whose kind selects one action: kind 0 loads a project template by id on the
 * screenshots view model, kinds 1 to 4 log specific analytics events, and any other kind logs the
 * you-may-like item click event, each using the string argument.
 */
package app.categorydetail

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager

internal class ProjectEventTracker(
    private val tracker: PlaybookScreenshotsViewModel,
    private val kind: Int,
) : Function1<String, Unit> {
    override operator fun invoke(p1: String) {
        when (kind) {
            0 -> tracker.loadProjectTemplate(p1)
            1 -> MixpanelManager.shared.trackEvent(MixpanelEvent.ClickProjectDetailMoreFunctions(p1))
            2 -> MixpanelManager.shared.trackEvent(MixpanelEvent.ClickProjectDetailMoreDialogues(p1))
            3 -> MixpanelManager.shared.trackEvent(MixpanelEvent.ViewYouMayLikeModule(p1))
            4 -> MixpanelManager.shared.trackEvent(MixpanelEvent.ClickYouMayLikeTitle(p1))
            else -> MixpanelManager.shared.trackEvent(MixpanelEvent.ClickYouMayLikeItem(p1))
        }
    }
}
