/*
 * Pairs a feature title with its description under snake_case JSON keys; missing keys decode as
 * empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectTemplateReplyProjectTemplateFeature(
    @SerialName("feature_title")
    val featureTitle: String = "",
    @SerialName("feature_description")
    val featureDescription: String = ""
)
