/*
 * Serializable reply with project id, share URL and password, each defaulting to empty when
 * absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShareProjectReply(
    @SerialName("project_id") val projectId: String = "",
    @SerialName("share_url") val shareUrl: String = "",
    val password: String = "",
)
