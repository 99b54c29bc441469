/*
 * Decodes an author lookup reply from JSON, mapping snake_case keys onto properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null info and false.
 */
@Serializable
data class GetAuthorReply(
    @SerialName("author_info")
    val authorInfo: GetAuthorReplyAuthorInfo? = null,
    @SerialName("is_deleted")
    val isDeleted: Boolean = false,
)
