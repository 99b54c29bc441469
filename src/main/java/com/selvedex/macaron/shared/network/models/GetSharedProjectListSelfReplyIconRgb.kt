/*
 * Serializable model of three Long fields r, g and b, each defaulting to zero when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetSharedProjectListSelfReplyIconRgb(
    val r: Long = 0,
    val g: Long = 0,
    val b: Long = 0,
)
