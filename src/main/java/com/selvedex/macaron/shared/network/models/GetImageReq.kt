/*
 * Carries an image request's image id, serialized under the key image_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetImageReq(
    @SerialName("image_id")
    val imageId: String = "",
)
