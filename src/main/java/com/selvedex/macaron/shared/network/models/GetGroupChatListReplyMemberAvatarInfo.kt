/*
 * Serializable model carrying four avatar-related strings, each mapped by @SerialName to a
 * snake_case JSON key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults make every key optional when decoding.
 */
@Serializable
data class GetGroupChatListReplyMemberAvatarInfo(
    @SerialName("type")
    val type: String = "",
    @SerialName("user_avatar_url")
    val userAvatarUrl: String = "",
    @SerialName("macaron_color")
    val macaronColor: String = "",
    @SerialName("macaron_theme_color")
    val macaronThemeColor: String = "",
)
