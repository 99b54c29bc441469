/*
 * Request identifying the group chat by its ID, sent as group_chat_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuitGroupChatRequest(
    @SerialName("group_chat_id")
    val groupChatId: String = ""
);
