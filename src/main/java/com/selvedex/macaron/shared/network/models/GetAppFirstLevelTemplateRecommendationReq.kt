/*
 * Request model holding a single first-level category code, mapped to the
 * first_level_category_code JSON key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAppFirstLevelTemplateRecommendationReq(

    @SerialName("first_level_category_code")
    val firstLevelCategoryCode: String = ""
)
