package callbacks

import app.categorydetail.PlaybookViewModel
import app.utils.navigateToProjectDetail
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/**
 * A tap on the playbook's main template (kind 14): logs the main-recommendation click and opens the
 * template's detail page.
 */
class ProjectTemplateAction(
    private val kind: Int,
    private val handler: PlaybookViewModel,
    private val template: GetAppProjectTemplateRecommendationReplyProjectTemplate,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        MixpanelManager.shared.trackEvent(MixpanelEvent.ClickMainRecommendation(template.projectTemplateId))
        navigateToProjectDetail(template.projectTemplateId)
    }
}
