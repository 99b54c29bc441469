/*
 * Holds one colour as three Long channels read from the JSON keys r, g and b; a missing key
 * decodes as 0.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPinnedProjectListSelfReplyIconRgb(
    @SerialName("r")
    val r: Long = 0L,
    @SerialName("g")
    val g: Long = 0L,
    @SerialName("b")
    val b: Long = 0L,
)
