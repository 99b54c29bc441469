/*
 * Serializable triple of Long fields r, g and b; each absent key decodes as 0.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetAppSecondLevelTemplateRecommendationReplyIconRgb(
    val r: Long = 0L,
    val g: Long = 0L,
    val b: Long = 0L,
)
