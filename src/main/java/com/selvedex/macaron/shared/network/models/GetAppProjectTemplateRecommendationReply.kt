/*
 * Models the reply to a project template recommendation request: one main template alongside lists
 * of first-level categories and first-level templates.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a reply with a missing JSON key still decodes.
 */
@Serializable
data class GetAppProjectTemplateRecommendationReply(
    @SerialName("first_level_category_list")
    val firstLevelCategoryList: List<GetAppProjectTemplateRecommendationReplyFirstLevelCategory>? = null,
    @SerialName("main_template")
    val mainTemplate: GetAppProjectTemplateRecommendationReplyProjectTemplate? = null,
    @SerialName("first_level_template_list")
    val firstLevelTemplateList: List<GetAppProjectTemplateRecommendationReplyFirstLevelTemplate>? = null
)
