/*
 * Holds one group chat message decoded from a snake_case JSON reply: who sent it, an optional
 * avatar, its list of content parts, when it was created, and flags for self and macaron senders.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a reply that leaves out any key still decodes. A missing string
 * comes back empty, a missing timestamp comes back as 0, missing flags come back false, and a
 * missing avatar or content list comes back null.
 */
@Serializable
data class GetGroupChatMessageListReplyGroupChatMessage(
    @SerialName("group_chat_message_id")
    val groupChatMessageId: String = "",
    @SerialName("group_chat_id")
    val groupChatId: String = "",
    @SerialName("im_group_id")
    val imGroupId: String = "",
    @SerialName("im_msg_seq")
    val imMsgSeq: String = "",
    @SerialName("sender_type")
    val senderType: String = "",
    @SerialName("sender_user_id")
    val senderUserId: String = "",
    @SerialName("sender_nickname")
    val senderNickname: String = "",
    @SerialName("im_user_id")
    val imUserId: String = "",
    @SerialName("sender_avatar_info")
    val senderAvatarInfo: GetGroupChatMessageListReplyMemberAvatarInfo? = null,
    @SerialName("group_chat_member_id")
    val groupChatMemberId: String = "",
    @SerialName("message_content_list")
    val messageContentList: List<GetGroupChatMessageListReplyGroupChatMessageContent>? = null,
    @SerialName("created_timestamp_at")
    val createdTimestampAt: Long = 0L,
    @SerialName("is_self")
    val isSelf: Boolean = false,
    @SerialName("is_macaron")
    val isMacaron: Boolean = false,
)
