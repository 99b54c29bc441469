/*
 * Wraps one serialized field, group_chat_id, which defaults to an empty string when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatRequest(
    @SerialName("group_chat_id") val groupChatId: String = "",
)
