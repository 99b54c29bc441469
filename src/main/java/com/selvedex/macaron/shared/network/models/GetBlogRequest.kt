/*
 * Serializable request naming a blog under the JSON key url_blog_name, empty when omitted.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetBlogRequest(
    @SerialName("url_blog_name") val urlBlogName: String = "",
)
