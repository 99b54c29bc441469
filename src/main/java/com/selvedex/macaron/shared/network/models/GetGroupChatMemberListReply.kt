/*
 * Decodes a group chat member list reply; if the group_chat_member_list key is absent, the list
 * stays null rather than empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatMemberListReply(
    @SerialName("group_chat_member_list") val groupChatMemberList: List<GetGroupChatMemberListReplyGroupChatMember>? = null
)
