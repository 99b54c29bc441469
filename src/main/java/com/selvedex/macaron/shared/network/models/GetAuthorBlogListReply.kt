/*
 * Decodes an author's blog list reply; a missing blog_list becomes null, not an empty list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetAuthorBlogListReply(
    @SerialName("blog_list")
    val blogList: List<GetAuthorBlogListReplyBlogInfo>? = null,
    val total: Long = 0,
)
