/*
 * Holds one project template entry from a template list reply, with SerialName mapping the
 * snake_case JSON keys onto Kotlin properties for kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to an empty string or list, zero, or a
 * null iconRgb instead of failing deserialization.
 */
@Serializable
data class GetWebFirstLevelTemplateListReplyProjectTemplate(
    @SerialName("project_template_id")
    val projectTemplateId: String = "",
    val name: String = "",
    val slogan: String = "",
    val icon: String = "",
    @SerialName("icon_rgb")
    val iconRgb: GetWebFirstLevelTemplateListReplyIconRgb? = null,
    @SerialName("showcase_image_list")
    val showcaseImageList: List<String> = emptyList(),
    @SerialName("install_count")
    val installCount: Long = 0,
    @SerialName("formatted_install_count")
    val formattedInstallCount: String = "",
    @SerialName("seo_url")
    val seoUrl: String = "",
)
