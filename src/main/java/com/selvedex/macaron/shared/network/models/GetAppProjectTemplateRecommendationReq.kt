/*
 * Serializable request model holding only a placeholder string that defaults to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetAppProjectTemplateRecommendationReq(
    val placeholder: String = ""
)
