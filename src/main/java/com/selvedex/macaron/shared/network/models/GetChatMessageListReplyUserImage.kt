package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An image the user sent in a chat message. Absent keys decode to an empty url and zero size.
 */
@Serializable
data class GetChatMessageListReplyUserImage(
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("image_width") val imageWidth: Int = 0,
    @SerialName("image_height") val imageHeight: Int = 0,
)
