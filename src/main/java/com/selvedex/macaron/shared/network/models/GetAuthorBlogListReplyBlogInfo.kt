package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Author blog info
 */
@Serializable
data class GetAuthorBlogListReplyBlogInfo(
    @SerialName("blog_id")
    val blogId: String = "",
    @SerialName("url_blog_name")
    val urlBlogName: String = "",
    @SerialName("cover_url")
    val coverUrl: String = "",
    val title: String = "",
    val description: String = "",
    @SerialName("publish_date")
    val publishDate: String = ""
)
