/*
 * Serializable request body carrying a group chat's name, avatar and description, keyed by its ID.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps fields to snake_case JSON keys.
 */
@Serializable
data class ModifyGroupChatRequest(
    @SerialName("group_chat_id")
    val groupChatId: String = "", // ID
    @SerialName("group_name")
    val groupName: String = "", // 群组名称
    @SerialName("group_avatar")
    val groupAvatar: String = "", // 群组头像
    val description: String = "", // 描述
)
