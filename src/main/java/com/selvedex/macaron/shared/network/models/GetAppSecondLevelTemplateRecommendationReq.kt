package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Second-level template recommendation request. */
@Serializable
data class GetAppSecondLevelTemplateRecommendationReq(
    @SerialName("second_level_category_code") val secondLevelCategoryCode: String = "",
)
