/*
 * Holds one recommended author's id, name and avatar; the id reads JSON key author_id, and absent
 * fields default to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRecommendAuthorListReplyAuthorInfo(
    @SerialName("author_id")
    val authorId: String = "",

    val name: String = "",

    val avatar: String = ""
)
