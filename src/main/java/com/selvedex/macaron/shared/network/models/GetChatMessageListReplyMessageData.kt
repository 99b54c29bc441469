/*
 * Serializable wrapper for a reply's message content list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent message_content_list decodes to null, not empty.
 */
@Serializable
data class GetChatMessageListReplyMessageData(
    @SerialName("message_content_list")
    val messageContentList: List<GetChatMessageListReplyMessageContent>? = null
)
