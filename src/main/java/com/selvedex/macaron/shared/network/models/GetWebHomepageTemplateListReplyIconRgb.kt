/*
 * Serializable red, green and blue icon colour; missing components decode as zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetWebHomepageTemplateListReplyIconRgb(
    val r: Long = 0,
    val g: Long = 0,
    val b: Long = 0,
)
