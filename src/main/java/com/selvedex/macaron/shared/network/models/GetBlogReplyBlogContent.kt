/*
 * Serializable holder of a blog's title, description and MDX body, whose JSON key is mdx_content;
 * any absent key decodes as an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetBlogReplyBlogContent(
    val title: String = "",
    val description: String = "",
    @SerialName("mdx_content") val mdxContent: String = "",
)
