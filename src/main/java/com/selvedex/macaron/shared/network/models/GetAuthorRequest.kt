/*
 * Serializable author lookup request whose authorId maps to the JSON key author_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAuthorRequest(
    @SerialName("author_id")
    val authorId: String = ""
)
