/*
 * Check details inside a user-update reply, read from snake_case JSON keys; a missing key gives
 * false or an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserReplyCheckInfo(
    @SerialName("is_restricted")
    val isRestricted: Boolean = false,
    @SerialName("audit_rank")
    val auditRank: String = ""
)
