/*
 * Carries the author fields nested under author_info in a lookup reply.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so absent JSON keys still decode.
 */
@Serializable
data class GetAuthorReplyAuthorInfo(
    @SerialName("author_id")
    val authorId: String = "",
    val name: String = "",
    val avatar: String = "",
    @SerialName("x_link")
    val xLink: String = "",
    @SerialName("link_in_link")
    val linkInLink: String = "",
    val description: String = "",
)
