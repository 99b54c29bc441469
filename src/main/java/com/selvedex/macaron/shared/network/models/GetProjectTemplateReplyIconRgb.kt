/*
 * Carries icon colour components serialized as keys r, g and b; any missing key decodes as 0.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTemplateReplyIconRgb(
    @SerialName("r")
    val r: Long = 0,
    @SerialName("g")
    val g: Long = 0,
    @SerialName("b")
    val b: Long = 0
)
