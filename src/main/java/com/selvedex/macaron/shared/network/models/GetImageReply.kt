/*
 * Carries an image reply: the image's URL, status and size, and the same details for its source
 * image.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let a reply that lacks any key still decode, as empty strings or zeros.
 */
@Serializable
data class GetImageReply(
    val url: String = "",
    val status: String = "",
    val width: Int = 0,
    val height: Int = 0,
    @SerialName("source_image_url")
    val sourceImageUrl: String = "",
    @SerialName("source_image_width")
    val sourceImageWidth: Int = 0,
    @SerialName("source_image_height")
    val sourceImageHeight: Int = 0,
)
