/*
 * Reply holding a single image URL, read from the JSON key image_url.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageToImageReply(
    @SerialName("image_url")
    val imageUrl: String = "",
)
