/*
 * Models the reply that describes one project template, mapping the server's snake_case JSON keys
 * onto Kotlin properties through kotlinx.serialization. The feature_list and icon_rgb values
 * decode into their own nested reply types.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply that omits a key still decodes. Strings become empty,
 * counts become zero, flags become false and the tag and image lists become empty. Only
 * featureList and iconRgb default to null, which lets callers tell an absent value from an empty
 * one. For example, a reply lacking feature_list yields null, while "feature_list": [] yields an
 * empty list.
 */
@Serializable
data class GetProjectTemplateReply(
    @SerialName("project_template_id")
    val projectTemplateId: String = "",
    @SerialName("name")
    val name: String = "",
    @SerialName("slogan")
    val slogan: String = "",
    @SerialName("description")
    val description: String = "",
    @SerialName("feature_list")
    val featureList: List<GetProjectTemplateReplyProjectTemplateFeature>? = null,
    @SerialName("build_guide")
    val buildGuide: String = "",
    @SerialName("first_level_category_code")
    val firstLevelCategoryCode: String = "",
    @SerialName("second_level_category_code")
    val secondLevelCategoryCode: String = "",
    @SerialName("tag_list")
    val tagList: List<String> = emptyList(),
    @SerialName("showcase_image_list")
    val showcaseImageList: List<String> = emptyList(),
    @SerialName("icon")
    val icon: String = "",
    @SerialName("icon_rgb")
    val iconRgb: GetProjectTemplateReplyIconRgb? = null,
    @SerialName("coin_product_id")
    val coinProductId: String = "",
    @SerialName("coin_product_amount")
    val coinProductAmount: Long = 0,
    @SerialName("install_count")
    val installCount: Long = 0,
    @SerialName("formatted_install_count")
    val formattedInstallCount: String = "",
    @SerialName("can_install")
    val canInstall: Boolean = false,
    @SerialName("obtain_status")
    val obtainStatus: String = "",
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("is_get_template_creating")
    val isGetTemplateCreating: Boolean = false,
    @SerialName("get_template_creating_duration")
    val getTemplateCreatingDuration: Long = 0
)
