/*
 * Serializable reply describing a temporary user session; all five text fields default to empty
 * when their keys are missing.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemporaryUserSessionReply(
    val id: String = "",
    val name: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("session_type") val sessionType: String = "",
    val jwt: String = ""
)
