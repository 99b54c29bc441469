/*
 * Holds red, green and blue channels as Longs, each zero when absent from the decoded payload.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetUserProjectAccessListReplyIconRgb(
    val r: Long = 0,
    val g: Long = 0,
    val b: Long = 0,
)
