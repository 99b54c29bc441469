/*
 * Serializable reply with blog items under the key blog_list and a total count; a missing
 * blog_list gives null rather than an empty list, and a missing total gives zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetBlogListReply(
    @SerialName("blog_list")
    val blogList: List<GetBlogListReplyBlogItem>? = null,

    val total: Long = 0L,
)
