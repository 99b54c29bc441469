/*
 * Wraps PlaybookViewModel.getProjectTemplateUsedCountText as a plain (Any?) -> String function, so
 * it can be passed where an untyped function is expected.
 */
package app.state

import app.categorydetail.PlaybookViewModel
import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/** Maps a playbook template to its used-count text. */
class ResultMapper(private val handler: PlaybookViewModel) : (Any?) -> String {
    /**
     * The argument must be a GetAppProjectTemplateRecommendationReplyProjectTemplate; any other
     * value, null included, makes the cast throw.
     */
    override fun invoke(p1: Any?): String =
        handler.getProjectTemplateUsedCountText(p1 as GetAppProjectTemplateRecommendationReplyProjectTemplate)
}
