/*
 * Serializable record for one related blog entry, mapping the snake_case JSON keys to camelCase
 * properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so a reply that omits a key still decodes. publishDate
 * is kept as raw text and is not parsed into a date.
 */
@Serializable
data class GetRelatedBlogListReplyBlogInfo(
    @SerialName("blog_id")
    val blogId: String = "",
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("url_blog_name")
    val urlBlogName: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("publish_date")
    val publishDate: String = "",
)
