/*
 * Models one first-level category entry decoded from a reply with kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any absent key falls back to an empty string.
 */
@Serializable
data class GetFirstLevelCategoryListReplyFirstLevelCategory(
    @SerialName("first_level_category_code")
    val firstLevelCategoryCode: String = "",
    val name: String = "",
    val icon: String = "",
)
