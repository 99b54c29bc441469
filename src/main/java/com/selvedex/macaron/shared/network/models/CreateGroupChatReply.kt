/*
 * Serializable reply that returns the group chat's identifier under the key group_chat_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateGroupChatReply(
    @SerialName("group_chat_id") val groupChatId: String = ""
)
