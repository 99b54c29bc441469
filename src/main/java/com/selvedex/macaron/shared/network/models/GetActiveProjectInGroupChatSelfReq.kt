/*
 * Request model holding a single group chat id, serialized under the key group_chat_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The empty-string default lets decoding succeed when the key is absent.
 */
@Serializable
data class GetActiveProjectInGroupChatSelfReq(
    @SerialName("group_chat_id")
    val groupChatId: String = "",
)
