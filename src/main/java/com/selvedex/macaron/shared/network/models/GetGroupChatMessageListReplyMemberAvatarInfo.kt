/*
 * Holds a group chat member's avatar data decoded by kotlinx.serialization; any absent JSON key
 * leaves its field as an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetGroupChatMessageListReplyMemberAvatarInfo(
    val type: String = "",
    @SerialName("user_avatar_url")
    val userAvatarUrl: String = "",
    @SerialName("macaron_color")
    val macaronColor: String = "",
    @SerialName("macaron_theme_color")
    val macaronThemeColor: String = ""
)
