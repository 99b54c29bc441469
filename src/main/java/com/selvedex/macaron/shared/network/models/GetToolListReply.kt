/*
 * Top-level decoded object; "category_list" maps to the category list, which stays null when
 * absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetToolListReply(
    @SerialName("category_list")
    val categoryList: List<GetToolListReplyToolCategory>? = null
)
