/*
 * Carries one group chat message's content for kotlinx.serialization: a type and text, plus
 * optional mention, shared project and system notice fields.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to empty strings or null rather than failing.
 */
@Serializable
data class GetGroupChatMessageListReplyGroupChatMessageContent(
    val type: String = "",
    val text: String = "",
    @SerialName("mentioned_group_chat_member") val mentionedGroupChatMember: GetGroupChatMessageListReplyMentionedGroupChatMember? = null,
    @SerialName("share_project_info") val shareProjectInfo: GetGroupChatMessageListReplyShareProjectInfo? = null,
    @SerialName("system_notice_list") val systemNoticeList: List<GetGroupChatMessageListReplySystemNoticeInfo>? = null,
)
