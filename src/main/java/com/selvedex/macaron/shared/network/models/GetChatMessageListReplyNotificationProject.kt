package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 回复的通知里项目信息
 */
@Serializable
data class GetChatMessageListReplyNotificationProject(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    val icon: String = "",
    @SerialName("icon_rgb")
    val iconRgb: GetChatMessageListReplyIconRgb? = null,
)
