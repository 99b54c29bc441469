package templatecard

import app.categorydetail.PlaybookViewModel
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/** The used-count text of the playbook's main template; the card's argument is that same template. */
class ProjectTemplateUsedCount(
    private val handler: PlaybookViewModel,
    private val template: GetAppProjectTemplateRecommendationReplyProjectTemplate,
) : (Any?) -> String {
    override fun invoke(p1: Any?): String = handler.getProjectTemplateUsedCountText(template)
}
