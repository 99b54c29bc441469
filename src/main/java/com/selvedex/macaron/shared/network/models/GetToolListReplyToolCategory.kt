/*
 * One category entry: absent "category" or "category_name" keys decode to empty strings, and an
 * absent "tool_list" decodes to null rather than an empty list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetToolListReplyToolCategory(
    @SerialName("category")
    val category: String = "",
    @SerialName("category_name")
    val categoryName: String = "",
    @SerialName("tool_list")
    val toolList: List<GetToolListReplyToolCategoryTool>? = null
)
