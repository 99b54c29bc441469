/*
 * Describes a group chat as decoded from JSON, with its ids, name, avatar, description, member
 * count and joined flag, each mapped from a snake_case key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply missing any key still decodes, yielding an empty
 * string, zero or false.
 */
@Serializable
data class GetGroupChatByAccessCodeReply(
    @SerialName("group_chat_id")
    val groupChatId: String = "",
    @SerialName("im_group_id")
    val imGroupId: String = "",
    @SerialName("group_name")
    val groupName: String = "",
    @SerialName("group_avatar")
    val groupAvatar: String = "",
    @SerialName("description")
    val description: String = "",
    @SerialName("group_chat_member_count")
    val groupChatMemberCount: Int = 0,
    @SerialName("is_joined")
    val isJoined: Boolean = false,
)
