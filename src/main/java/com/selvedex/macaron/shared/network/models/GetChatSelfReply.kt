/*
 * Holds a chat summary decoded by kotlinx.serialization, mapping snake_case JSON keys onto Kotlin
 * properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as empty strings or zero counts.
 */
@Serializable
data class GetChatSelfReply(
    @SerialName("chat_id") val chatId: String = "",
    @SerialName("user_message_count") val userMessageCount: Int = 0,
    @SerialName("assistant_message_count") val assistantMessageCount: Int = 0,
    @SerialName("project_count") val projectCount: Int = 0,
    @SerialName("next_chat_request_type") val nextChatRequestType: String = ""
)
