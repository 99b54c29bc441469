/*
 * Serializable request that pairs an image URL and user text with a container secret key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when any of these JSON keys is missing.
 */
@Serializable
data class RecognizeImageReq(
    @SerialName("container_secret_key") val containerSecretKey: String = "",
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("user_input") val userInput: String = "",
)
