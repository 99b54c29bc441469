/*
 * Carries an image id and URL under snake_case JSON keys; a missing key decodes as an empty
 * string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCardReplyCardSummary(
    @SerialName("image_id")
    val imageId: String = "",

    @SerialName("image_url")
    val imageUrl: String = "",
)
