package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

/**
 * A tracked event name with its properties as a string.
 */
@Serializable
data class TrackingInfo(
    val event: String = "",
    val properties: String = ""
)
