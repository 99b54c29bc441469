/*
 * Holds one project template entry from a template list reply, mapping each snake_case JSON key
 * onto a Kotlin property through kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that omits a key still decodes. Strings become empty,
 * counts become zero, lists become empty, canAddToMine becomes false and iconRgb becomes null, so
 * callers must check iconRgb before using it.
 */
@Serializable
data class GetProjectTemplateListReplyProjectTemplate(
    @SerialName("project_template_id") val projectTemplateId: String = "",
    @SerialName("name") val name: String = "",
    @SerialName("slogan") val slogan: String = "",
    @SerialName("description") val description: String = "",
    @SerialName("build_guide") val buildGuide: String = "",
    @SerialName("first_level_category") val firstLevelCategory: String = "",
    @SerialName("second_level_category") val secondLevelCategory: String = "",
    @SerialName("tag_list") val tagList: List<String> = emptyList(),
    @SerialName("icon") val icon: String = "",
    @SerialName("icon_rgb") val iconRgb: GetProjectTemplateListReplyProjectTemplateIconRgb? = null,
    @SerialName("coin_product_id") val coinProductId: String = "",
    @SerialName("coin_product_amount") val coinProductAmount: Long = 0L,
    @SerialName("add_to_mine_count") val addToMineCount: Long = 0L,
    @SerialName("can_add_to_mine") val canAddToMine: Boolean = false,
    @SerialName("showcase_image_list") val showcaseImageList: List<String> = emptyList(),
)
