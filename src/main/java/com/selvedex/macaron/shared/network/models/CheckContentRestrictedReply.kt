/*
 * Reply mapping is_restricted and audit_rank; absent keys decode as false and an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckContentRestrictedReply(
    @SerialName("is_restricted")
    val isRestricted: Boolean = false,
    @SerialName("audit_rank")
    val auditRank: String = "",
)
