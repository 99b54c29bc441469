/*
 * Groups one first-level category with its template list, nested inside the reply's list; both
 * keys may be absent and then decode to null.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWebProjectTemplateRecommendationReplyFirstLevelTemplate(
    @SerialName("first_level_category")
    val firstLevelCategory: GetWebProjectTemplateRecommendationReplyFirstLevelCategory? = null,
    @SerialName("template_list")
    val templateList: List<GetWebProjectTemplateRecommendationReplyProjectTemplate>? = null
)
