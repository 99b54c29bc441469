package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取最新聊天消息 - 响应体
 */
@Serializable
data class GetLatestChatMessageReply(
    @SerialName("message_content")
    val messageContent: String = "",
)
