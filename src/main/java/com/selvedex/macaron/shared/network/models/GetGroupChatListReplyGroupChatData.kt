/*
 * Describes one entry of the group chat list reply, mapping snake_case JSON keys onto Kotlin
 * properties.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to empty strings, zero or null, and callers
 * cannot tell a missing value from an empty one.
 */
@Serializable
data class GetGroupChatListReplyGroupChatData(
    @SerialName("group_chat_id")
    val groupChatId: String = "",
    @SerialName("im_group_id")
    val imGroupId: String = "",
    @SerialName("group_name")
    val groupName: String = "",
    @SerialName("group_avatar")
    val groupAvatar: String = "",
    @SerialName("group_chat_member_avatar_list")
    val groupChatMemberAvatarList: List<GetGroupChatListReplyMemberAvatarInfo>? = null,
    @SerialName("latest_message")
    val latestMessage: String = "",
    @SerialName("latest_message_created_timestamp_at")
    val latestMessageCreatedTimestampAt: Long = 0
)
