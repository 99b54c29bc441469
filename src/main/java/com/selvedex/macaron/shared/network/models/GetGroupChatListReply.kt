/*
 * Decoded group chat list reply, where a missing group_chat_list key becomes null rather than an
 * empty list.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatListReply(
    @SerialName("group_chat_list")
    val groupChatList: List<GetGroupChatListReplyGroupChatData>? = null
)
