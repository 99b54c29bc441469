/*
 * Paged request body whose Kotlin property names map to snake_case JSON keys through SerialName.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so callers can set only the fields they need.
 */
@Serializable
data class GetWebSecondLevelTemplateListReq(
    val page: Long = 0,
    @SerialName("page_size")
    val pageSize: Long =  0,
    @SerialName("second_level_category_code")
    val secondLevelCategoryCode: String = "",
    @SerialName("except_project_template_id")
    val exceptProjectTemplateId: String = "",
)
