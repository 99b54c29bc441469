package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Project template entry in the web project template recommendation reply.
@Serializable
data class GetWebProjectTemplateRecommendationReplyProjectTemplate(
    // Project template ID.
    @SerialName("project_template_id")
    val projectTemplateId: String = "",
    // Template name.
    val name: String = "",
    // Template slogan.
    val slogan: String = "",
    // Template icon.
    val icon: String = "",
    // Icon RGB values.
    @SerialName("icon_rgb")
    val iconRgb: GetWebProjectTemplateRecommendationReplyIconRgb? = null,
    // Showcase images.
    @SerialName("showcase_image_list")
    val showcaseImageList: List<String> = emptyList(),
    // Installation count as a number.
    @SerialName("install_count")
    val installCount: Long = 0,
    // Installation count formatted as a string.
    @SerialName("formatted_install_count")
    val formattedInstallCount: String = "",
    // SEO URL.
    @SerialName("seo_url")
    val seoUrl: String = "",
)
