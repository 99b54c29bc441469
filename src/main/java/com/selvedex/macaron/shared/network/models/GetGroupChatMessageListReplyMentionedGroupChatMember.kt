/*
 * Describes a mentioned group chat member, mapping snake_case JSON keys such as user_id onto
 * properties; missing keys decode to empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatMessageListReplyMentionedGroupChatMember(
    @SerialName("group_chat_member_id")
    val groupChatMemberId: String = "",
    @SerialName("member_type")
    val memberType: String = "",
    @SerialName("user_id")
    val userId: String = "",
    val nickname: String = "",
    @SerialName("im_user_id")
    val imUserId: String = ""
)
