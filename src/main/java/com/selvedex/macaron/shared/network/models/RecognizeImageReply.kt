/*
 * Reply carrying one string read from the image_description key, empty when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecognizeImageReply(
    @SerialName("image_description")
    val imageDescription: String = ""
)
