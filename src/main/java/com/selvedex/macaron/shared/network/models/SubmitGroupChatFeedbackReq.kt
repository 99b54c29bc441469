/*
 * Serializable model carrying feedback text, image list, email and group chat id; image_list and
 * group_chat_id map to snake_case JSON keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitGroupChatFeedbackReq(
    val feedback: String = "",
    @SerialName("image_list")
    val imageList: List<String> = emptyList(),
    val email: String = "",
    @SerialName("group_chat_id")
    val groupChatId: String = ""
)
