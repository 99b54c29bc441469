/*
 * Decodes a reply whose first_level_template_list key holds template groups; a missing key leaves
 * the list null.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWebProjectTemplateRecommendationReply(
    @SerialName("first_level_template_list")
    val firstLevelTemplateList: List<GetWebProjectTemplateRecommendationReplyFirstLevelTemplate>? = null
)
