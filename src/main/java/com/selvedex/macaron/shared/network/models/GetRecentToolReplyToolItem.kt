/*
 * Serializable tool entry with an ID, an SEO URL and a name; any missing JSON field decodes to an
 * empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class GetRecentToolReplyToolItem(
    @kotlinx.serialization.SerialName("tool_id") val toolId: String = "",
    @kotlinx.serialization.SerialName("seo_url") val seoUrl: String = "",
    val name: String = ""
)
