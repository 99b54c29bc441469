/*
 * Serializable request carrying one string ID, written and read under the key group_chat_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JoinGroupChatRequest(
    @SerialName("group_chat_id")
    val groupChatId: String = ""
)
