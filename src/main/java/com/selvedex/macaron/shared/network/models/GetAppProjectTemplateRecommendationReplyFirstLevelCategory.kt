/*
 * Describes one first-level category in the recommendation reply; missing JSON keys decode as
 * empty strings instead of failing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAppProjectTemplateRecommendationReplyFirstLevelCategory(
    @SerialName("first_level_category_code")
    val firstLevelCategoryCode: String = "",
    val name: String = "",
    val icon: String = ""
)
