/*
 * Holds shared-project details from a group chat message list reply, mapped from snake_case JSON
 * keys via kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as empty strings or a null iconRgb.
 */
@Serializable
data class GetGroupChatMessageListReplyShareProjectInfo(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("project_icon")
    val projectIcon: String = "",
    @SerialName("project_icon_background")
    val projectIconBackground: String = "",
    @SerialName("icon_rgb")
    val iconRgb: GetGroupChatMessageListReplyIconRgb? = null,
    @SerialName("share_password")
    val sharePassword: String = ""
)
