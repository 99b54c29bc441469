package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 聊天消息列表回复中的图标 RGB 颜色
 */
@Serializable
data class GetChatMessageListReplyIconRgb(
    val r: Int = 0,
    val g: Int = 0,
    val b: Int = 0
)
