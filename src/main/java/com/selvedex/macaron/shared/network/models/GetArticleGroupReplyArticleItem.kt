/*
 * Describes one article entry in a serialized reply, mapping snake_case keys onto Kotlin
 * properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so missing keys decode to empty strings or a null background
 * colour.
 */
@Serializable
data class GetArticleGroupReplyArticleItem (
    @SerialName("article_id")
    val articleId: String = "",
    val title: String = "",
    val type: String = "",
    val summary: String = "",
    @SerialName("feedback_type")
    val feedbackType: String = "",
    @SerialName("background_color_rgb")
    val backgroundColorRgb: BackgroundColorRgb? = null,
    @SerialName("image_id")
    val imageId: String = "",
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("image_status")
    val imageStatus: String = "",
)
