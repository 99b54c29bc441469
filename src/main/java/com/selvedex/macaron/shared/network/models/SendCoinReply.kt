/*
 * Serializable reply holding only a placeholder string, which stays empty unless the decoded input
 * supplies one.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class SendCoinReply(
    val placeholder: String = "",
)
