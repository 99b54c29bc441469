package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * chatMessageId is the paging cursor: empty for the first page, otherwise the id of the oldest
 * message already loaded.
 */
@Serializable
data class GetChatMessageListReq(
    @SerialName("chat_id") val chatId: String = "",
    @SerialName("chat_message_id") val chatMessageId: String = "",
    @SerialName("limit") val limit: Long = 0,
)
