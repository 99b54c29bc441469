package callbacks

import app.utils.navigateToProjectDetail
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/**
 * A tap on the playbook's main template (DispatchingFunction kind 13): logs the main-recommendation click and opens
 * the template's detail page.
 */
class ProjectTemplateAction(
    private val captured: GetAppProjectTemplateRecommendationReplyProjectTemplate,
) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        MixpanelManager.shared.trackEvent(
            MixpanelEvent.ClickMainRecommendation(captured.projectTemplateId)
        )
        // Tracking happens before navigation, so the event is sent even if navigation does
        // not complete.
        navigateToProjectDetail(captured.projectTemplateId)
    }
}
