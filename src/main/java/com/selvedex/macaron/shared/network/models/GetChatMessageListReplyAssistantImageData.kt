/*
 * Holds the assistant image part of a chat message list reply, read from JSON by
 * kotlinx.serialization using snake_case keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys become null, except the last user input text, which becomes an empty string.
 */
@Serializable
data class GetChatMessageListReplyAssistantImageData(
    @SerialName("mini_app_info") val miniAppInfo: GetChatMessageListReplyMiniAppInfo? = null,
    @SerialName("assistant_image_list") val assistantImageList: List<GetChatMessageListReplyAssistantImage>? = null,
    @SerialName("last_user_input_text_content") val lastUserInputTextContent: String = "",
)
