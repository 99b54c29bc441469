/*
 * Untyped callback for template interactions: kind 0 reloads the whole playbook and returns a
 * PlaybookEffectResult, while every other kind casts its argument to a recommendation template,
 * asks the view model to load projects for that template id and returns Unit.
 */
package app.categorydetail

import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

internal class TemplateSelectAction(
    private val handler: PlaybookViewModel,
    private val kind: Int,
) : Function1<Any?, Any?> {
    operator fun invoke(template: GetAppProjectTemplateRecommendationReplyProjectTemplate) {
        handler.loadProjectsForTemplate(template.projectTemplateId)
    }

    override operator fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                handler.loadPlaybook()
                return PlaybookEffectResult()
            }
            1 -> return invoke(
                p1 as GetAppProjectTemplateRecommendationReplyProjectTemplate,
            )
            else -> return invoke(
                p1 as GetAppProjectTemplateRecommendationReplyProjectTemplate,
            )
        }
    }
}
