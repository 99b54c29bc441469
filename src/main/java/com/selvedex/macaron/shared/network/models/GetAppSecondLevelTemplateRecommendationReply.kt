/*
 * Decoded reply carrying a template list; an absent template_list key yields null, not an empty
 * list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAppSecondLevelTemplateRecommendationReply(
    @SerialName("template_list")
    val templateList: List<GetAppSecondLevelTemplateRecommendationReplyProjectTemplate>? = null,
)
