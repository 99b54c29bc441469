/*
 * Decodes the first_level_category_list key into a list, which stays null rather than empty when
 * the key is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetFirstLevelCategoryListReply(
    @SerialName("first_level_category_list")
    val firstLevelCategoryList: List<GetFirstLevelCategoryListReplyFirstLevelCategory>? = null,
)
