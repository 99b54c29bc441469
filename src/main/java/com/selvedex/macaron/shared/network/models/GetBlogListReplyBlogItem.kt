/*
 * Holds one blog entry from a blog-list reply, with snake_case JSON keys mapped to Kotlin
 * properties by kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply that omits any key still decodes: that property takes
 * its default, and a missing content stays null.
 */
@Serializable
data class GetBlogListReplyBlogItem(
    @SerialName("blog_id") val blogId: String = "",
    @SerialName("url_blog_name") val urlBlogName: String = "",
    @SerialName("cover_url") val coverUrl: String = "",
    val status: String = "",
    @SerialName("created_timestamp_at") val createdTimestampAt: Long = 0,
    @SerialName("updated_timestamp_at") val updatedTimestampAt: Long = 0,
    @SerialName("publish_timestamp_at") val publishTimestampAt: Long = 0,
    @SerialName("publish_date") val publishDate: String = "",
    val content: GetBlogListReplyBlogContent? = null,
)
