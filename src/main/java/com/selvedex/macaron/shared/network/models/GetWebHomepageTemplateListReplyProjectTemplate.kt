/*
 * Holds one project template from the homepage template list reply, decoded by
 * kotlinx.serialization, with SerialName mapping snake_case JSON keys onto these properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a missing key gives an empty string or list, zero installs or a
 * null iconRgb instead of a decoding error.
 */
@Serializable
data class GetWebHomepageTemplateListReplyProjectTemplate(
    @SerialName("project_template_id") val projectTemplateId: String = "",
    val name: String = "",
    val slogan: String = "",
    val icon: String = "",
    @SerialName("icon_rgb") val iconRgb: GetWebHomepageTemplateListReplyIconRgb? = null,
    @SerialName("showcase_image_list") val showcaseImageList: List<String> = emptyList(),
    @SerialName("install_count") val installCount: Long = 0,
    @SerialName("formatted_install_count") val formattedInstallCount: String = "",
    @SerialName("seo_url") val seoUrl: String = ""
)
