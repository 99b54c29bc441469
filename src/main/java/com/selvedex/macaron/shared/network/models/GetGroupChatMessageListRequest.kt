/*
 * Holds a group chat id, cursor and page size, serialized under snake_case keys.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has an empty or zero default, so input that lacks any of these keys still decodes.
 */
@Serializable
data class GetGroupChatMessageListRequest(
    @SerialName("group_chat_id") val groupChatId: String = "",
    @SerialName("cursor") val cursor: String = "",
    @SerialName("page_size") val pageSize: Long = 0,
)
