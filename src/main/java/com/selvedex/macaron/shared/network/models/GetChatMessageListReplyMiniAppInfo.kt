/*
 * Mini-app info decoded from a chat message list reply.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode as empty strings.
 */
@Serializable
data class GetChatMessageListReplyMiniAppInfo(
    @SerialName("project_id")
    val projectId: String = "",
    val icon: String = "",
    val name: String = "",
    val type: String = ""
)
