/*
 * Serializable request for one page of a group chat's member list, selected by a cursor and a page
 * size.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload with missing keys still decodes.
 */
@Serializable
data class GetGroupChatMemberListRequest(
    @SerialName("group_chat_id")
    val groupChatId: String = "",
    val cursor: String = "",
    @SerialName("page_size")
    val pageSize: Long = 0
)
