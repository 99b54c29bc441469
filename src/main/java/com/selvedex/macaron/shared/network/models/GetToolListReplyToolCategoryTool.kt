/*
 * Innermost tool entry holding "id", "seo_url" and "name"; each missing key decodes to an empty
 * string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetToolListReplyToolCategoryTool(
    @SerialName("id")
    val id: String = "",
    @SerialName("seo_url")
    val seoUrl: String = "",
    @SerialName("name")
    val name: String = ""
)
