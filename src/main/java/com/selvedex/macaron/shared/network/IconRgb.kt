/*
 * Carries an icon color as red, green and blue integers, each read as zero when absent.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IconRgb(
    @SerialName("r") val r: Int = 0,
    @SerialName("g") val g: Int = 0,
    @SerialName("b") val b: Int = 0
)
