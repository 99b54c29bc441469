/*
 * Serializable RGB color whose channels each default to 0 when absent from the input.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundColorRgb(
    val r: Int = 0,
    val g: Int = 0,
    val b: Int = 0,
)
