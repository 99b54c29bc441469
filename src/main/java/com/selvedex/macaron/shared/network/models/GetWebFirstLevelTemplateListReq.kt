/*
 * Serializable paging request with page number, page size and a first-level category code; two
 * properties map to snake_case keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWebFirstLevelTemplateListReq(
    val page: Long = 0,
    @SerialName("page_size")
    val pageSize: Long = 0,
    @SerialName("first_level_category_code")
    val firstLevelCategoryCode: String = "",
)
