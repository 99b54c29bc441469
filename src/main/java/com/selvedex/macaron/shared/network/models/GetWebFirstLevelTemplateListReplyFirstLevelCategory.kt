/*
 * Decoded first-level category holding a code and a name, each an empty string when its JSON key
 * is absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWebFirstLevelTemplateListReplyFirstLevelCategory(
    @SerialName("first_level_category_code") val firstLevelCategoryCode: String = "",
    val name: String = "",
)
