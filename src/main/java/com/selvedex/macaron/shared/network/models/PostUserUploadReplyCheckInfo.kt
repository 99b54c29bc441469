/*
 * Models the check_info object inside the upload reply, read from snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as unrestricted with an empty audit_rank.
 */
@Serializable
data class PostUserUploadReplyCheckInfo(
    @SerialName("is_restricted")
    val isRestricted: Boolean = false,
    @SerialName("audit_rank")
    val auditRank: String = ""
)
