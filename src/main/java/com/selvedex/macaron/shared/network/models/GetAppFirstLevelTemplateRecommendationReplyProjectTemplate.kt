/*
 * Holds one project template from a first-level template recommendation reply, with each property
 * mapped from its snake_case JSON key by kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to an empty string, zero,
 * false or null instead of failing.
 */
@Serializable
data class GetAppFirstLevelTemplateRecommendationReplyProjectTemplate(

    @SerialName("project_template_id")
    val projectTemplateId: String = "",

    @SerialName("name")
    val name: String = "",

    @SerialName("slogan")
    val slogan: String = "",

    @SerialName("icon")
    val icon: String = "",

    @SerialName("icon_rgb")
    val iconRgb: GetAppFirstLevelTemplateRecommendationReplyIconRgb? = null,

    @SerialName("coin_product_amount")
    val coinProductAmount: Long = 0,

    @SerialName("can_install")
    val canInstall: Boolean = false,

    @SerialName("obtain_status")
    val obtainStatus: String = "",

    @SerialName("project_id")
    val projectId: String = ""
)
