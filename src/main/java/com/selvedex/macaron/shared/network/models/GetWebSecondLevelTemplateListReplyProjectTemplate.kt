/*
 * Holds one project template entry that kotlinx.serialization decodes from, or encodes to, JSON.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an object missing any key still decodes into empty strings, an
 * empty list, zero installCount or null iconRgb; SerialName maps the snake_case JSON keys onto
 * these properties.
 */
@Serializable
data class GetWebSecondLevelTemplateListReplyProjectTemplate(
    @SerialName("project_template_id")
    val projectTemplateId: String = "",
    val name: String = "",
    val slogan: String = "",
    val icon: String = "",
    @SerialName("icon_rgb")
    val iconRgb: GetWebSecondLevelTemplateListReplyIconRgb? = null,
    @SerialName("showcase_image_list")
    val showcaseImageList: List<String> = emptyList(),
    @SerialName("install_count")
    val installCount: Long = 0,
    @SerialName("formatted_install_count")
    val formattedInstallCount: String = "",
    @SerialName("seo_url")
    val seoUrl: String = ""
)
