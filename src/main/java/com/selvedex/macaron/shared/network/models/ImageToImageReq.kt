/*
 * Request body pairing a source image URL with user input and a container key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string when absent.
 */
@Serializable
data class ImageToImageReq(
    @SerialName("container_secret_key")
    val containerSecretKey: String = "",
    @SerialName("source_image_url")
    val sourceImageUrl: String = "",
    @SerialName("user_input")
    val userInput: String = "",
)
