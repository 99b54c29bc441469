/*
 * Models one entry of the list in GetGroupChatMemberListReply as plain strings: member and user
 * IDs, nickname, avatar and fields whose keys start with macaron.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so an object missing any key still decodes, and an
 * absent value looks the same as an empty one.
 */
@Serializable
data class GetGroupChatMemberListReplyGroupChatMember(
    @SerialName("group_chat_member_id") val groupChatMemberId: String = "",
    @SerialName("im_user_id") val imUserId: String = "",
    @SerialName("user_id") val userId: String = "",
    @SerialName("nickname") val nickname: String = "",
    @SerialName("avatar") val avatar: String = "",
    @SerialName("group_chat_macaron_member_id") val groupChatMacaronMemberId: String = "",
    @SerialName("macaron_im_user_id") val macaronImUserId: String = "",
    @SerialName("macaron_color") val macaronColor: String = "",
    @SerialName("macaron_theme_color") val macaronThemeColor: String = ""
)
