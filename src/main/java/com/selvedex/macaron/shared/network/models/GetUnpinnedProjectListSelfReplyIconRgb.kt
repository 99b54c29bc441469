package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * Icon color
 */
@Serializable
data class GetUnpinnedProjectListSelfReplyIconRgb(
    /**
     * Color R
     */
    val r: Long = 0,
    /**
     * Color G
     */
    val g: Long = 0,
    /**
     * Color B
     */
    val b: Long = 0
)
