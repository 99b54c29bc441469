/*
 * Holds three serializable Long values r, g and b, each zero when absent from input.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetAppFirstLevelTemplateRecommendationReplyIconRgb(
    val r: Long = 0,
    val g: Long = 0,
    val b: Long = 0,
)
