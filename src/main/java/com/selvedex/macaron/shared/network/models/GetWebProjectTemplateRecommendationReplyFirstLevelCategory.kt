/*
 * Serializable category carrying first_level_category_code and name; an absent key falls back to
 * the empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWebProjectTemplateRecommendationReplyFirstLevelCategory(
    @SerialName("first_level_category_code")
    val firstLevelCategoryCode: String = "",
    val name: String = ""
)
