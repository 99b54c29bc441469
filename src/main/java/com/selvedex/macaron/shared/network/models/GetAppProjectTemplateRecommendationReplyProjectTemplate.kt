/*
 * Holds one recommended project template decoded from JSON, mapping snake_case keys to camelCase
 * properties through @SerialName.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so an absent key decodes as an empty string, zero, false or null
 * rather than failing.
 */
@Serializable
data class GetAppProjectTemplateRecommendationReplyProjectTemplate(
    @SerialName("project_template_id")
    val projectTemplateId: String = "",
    val name: String = "",
    val slogan: String = "",
    val icon: String = "",
    @SerialName("icon_rgb")
    val iconRgb: GetAppProjectTemplateRecommendationReplyIconRgb? = null,
    @SerialName("coin_product_amount")
    val coinProductAmount: Long = 0,
    @SerialName("can_install")
    val canInstall: Boolean = false,
    @SerialName("obtain_status")
    val obtainStatus: String = "",
    @SerialName("project_id")
    val projectId: String = ""
)
