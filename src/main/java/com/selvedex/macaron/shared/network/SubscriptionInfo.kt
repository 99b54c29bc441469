/*
 * Serializable subscription record; any field missing from decoded input falls back to an empty
 * string.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionInfo(
    val id: String = "",
    val plan: String = "",
    val status: String = ""
)
