package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request to get author's blog list
 */
@Serializable
data class GetAuthorBlogListRequest(
    @SerialName("author_id")
    val authorId: String = "",
    val page: Long = 0,
    @SerialName("page_size")
    val pageSize: Long = 0
)
