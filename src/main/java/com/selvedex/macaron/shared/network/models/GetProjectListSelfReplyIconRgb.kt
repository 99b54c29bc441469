/*
 * Holds three Long fields r, g and b, each decoded as 0 when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetProjectListSelfReplyIconRgb(
    val r: Long = 0L,
    val g: Long = 0L,
    val b: Long = 0L
)
