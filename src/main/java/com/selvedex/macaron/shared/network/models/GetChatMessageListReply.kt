/*
 * Decodes a chat message list reply; an absent "chat_message_list" key leaves the list null.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetChatMessageListReply(
    @SerialName("chat_message_list")
    val chatMessageList: List<GetChatMessageListReplyChatMessage>? = null
)
