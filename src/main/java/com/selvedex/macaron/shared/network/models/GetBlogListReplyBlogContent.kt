/*
 * Serializable pair of a title and a description, each an empty string when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetBlogListReplyBlogContent(
    val title: String = "",
    val description: String = "",
)
