/*
 * Serializable reply that wraps the related blog entries. blogList stays null, not an empty list,
 * when the blog_list key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRelatedBlogListReply(
    @SerialName("blog_list")
    val blogList: List<GetRelatedBlogListReplyBlogInfo>? = null,
)
