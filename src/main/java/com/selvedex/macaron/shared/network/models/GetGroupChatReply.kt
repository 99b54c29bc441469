/*
 * Holds the fields of a group chat reply, decoded by kotlinx.serialization, with each snake_case
 * JSON key bound to its property through SerialName.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to an empty string, zero or
 * false instead of making decoding fail.
 */
@Serializable
data class GetGroupChatReply(
    @SerialName("group_chat_id") val groupChatId: String = "",
    @SerialName("im_group_id") val imGroupId: String = "",
    @SerialName("group_name") val groupName: String = "",
    @SerialName("group_avatar") val groupAvatar: String = "",
    @SerialName("description") val description: String = "",
    @SerialName("access_code") val accessCode: String = "",
    @SerialName("group_chat_member_count") val groupChatMemberCount: Int = 0,
    @SerialName("group_chat_creator_user_id") val groupChatCreatorUserId: String = "",
    @SerialName("is_official") val isOfficial: Boolean = false,
    @SerialName("enable_mention_macaron") val enableMentionMacaron: Boolean = false,
)
