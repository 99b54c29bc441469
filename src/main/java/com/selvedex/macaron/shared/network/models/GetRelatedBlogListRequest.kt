/*
 * Serializable request body that sends the current blog name as current_url_blog_name, defaulting
 * to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRelatedBlogListRequest(
    @SerialName("current_url_blog_name")
    val currentUrlBlogName: String = "",
)
