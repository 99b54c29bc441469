/*
 * Holds an article reply decoded by kotlinx.serialization, with @SerialName mapping snake_case
 * JSON keys to the properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as empty strings or a null backgroundColorRgb instead of
 * failing.
 */
@Serializable
data class GetArticleReply(
    @SerialName("article_id") val articleId: String = "",
    val title: String = "",
    val type: String = "",
    val content: String = "",
    @SerialName("feedback_type") val feedbackType: String = "",
    @SerialName("background_color_rgb") val backgroundColorRgb: BackgroundColorRgb? = null,
    @SerialName("image_id") val imageId: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("image_status") val imageStatus: String = "",
)
