/*
 * Holds one chat message decoded by kotlinx.serialization from snake_case JSON keys, with its
 * sender, scene, optional payload, creation time and the owning project's display fields.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing a key still decodes, to an empty string,
 * zero or a null payload.
 */
@Serializable
data class GetChatMessageListReplyChatMessage(
    @SerialName("chat_message_id")
    val chatMessageId: String = "",
    @SerialName("sender_type")
    val senderType: String = "",
    @SerialName("message_scene")
    val messageScene: String = "",
    @SerialName("message_data")
    val messageData: GetChatMessageListReplyMessageData? = null,
    @SerialName("created_timestamp_at")
    val createdTimestampAt: Long = 0,
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("project_icon")
    val projectIcon: String = "",
    @SerialName("project_icon_background")
    val projectIconBackground: String = "",
)
