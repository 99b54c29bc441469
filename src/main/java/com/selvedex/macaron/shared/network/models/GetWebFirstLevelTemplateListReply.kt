/*
 * Decoded reply carrying a list of project templates, a total count and a first-level category.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON keys decode to null or zero.
 */
@Serializable
data class GetWebFirstLevelTemplateListReply(
    @SerialName("project_template_list") val projectTemplateList: List<GetWebFirstLevelTemplateListReplyProjectTemplate>? = null,
    val total: Long = 0,
    @SerialName("first_level_category") val firstLevelCategory: GetWebFirstLevelTemplateListReplyFirstLevelCategory? = null,
)
