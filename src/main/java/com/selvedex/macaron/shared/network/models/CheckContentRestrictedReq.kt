/*
 * Request pairing content with a type under JSON key content_type; both default to empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckContentRestrictedReq(
    val content: String = "",
    @SerialName("content_type")
    val contentType: String = "",
)
