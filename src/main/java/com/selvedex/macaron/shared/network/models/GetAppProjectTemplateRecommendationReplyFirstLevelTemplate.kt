/*
 * Holds one first-level group of a template recommendation reply: its category, its main template
 * and a list of further templates.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the JSON decode without failing.
 */
@Serializable
data class GetAppProjectTemplateRecommendationReplyFirstLevelTemplate(
    @SerialName("first_level_category")
    val firstLevelCategory: GetAppProjectTemplateRecommendationReplyFirstLevelCategory? = null,
    @SerialName("first_level_main_template")
    val firstLevelMainTemplate: GetAppProjectTemplateRecommendationReplyProjectTemplate? = null,
    @SerialName("template_list")
    val templateList: List<GetAppProjectTemplateRecommendationReplyProjectTemplate>? = null
)
