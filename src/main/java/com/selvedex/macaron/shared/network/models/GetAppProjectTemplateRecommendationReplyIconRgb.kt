/*
 * Holds r, g and b as Longs, each 0 when missing from JSON.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetAppProjectTemplateRecommendationReplyIconRgb(
    val r: Long = 0,
    val g: Long = 0,
    val b: Long = 0
)
