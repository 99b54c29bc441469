/*
 * Wraps a template-click callback together with its template as a no-argument action, so a click
 * handler can be passed as a plain object.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.network.models.GetAppProjectTemplateRecommendationReplyProjectTemplate

/**
 * 项目模板点击操作类
 */
class ProjectTemplateClickAction(
    private val callback: (GetAppProjectTemplateRecommendationReplyProjectTemplate) -> Unit,
    private val template: GetAppProjectTemplateRecommendationReplyProjectTemplate,
    private val sectionState: Int
) : () -> Unit {

    /**
     * Every sectionState value, including unlisted ones, forwards the same template to the
     * callback.
     */
    override fun invoke() {
        when (sectionState) {
            0 -> callback(template)
            1 -> callback(template)
            else -> callback(template)
        }
    }
}
