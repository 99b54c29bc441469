/*
 * Serializable request body that names, as group_chat_id, the group chat to destroy.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DestroyGroupChatRequest(
    @SerialName("group_chat_id")
    val groupChatId: String = ""
)
