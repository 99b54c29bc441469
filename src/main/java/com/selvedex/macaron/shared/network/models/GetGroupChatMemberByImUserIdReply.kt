/*
 * Models one looked-up group chat member as a serializable reply: its IM and user ids, nickname
 * and avatar, plus a second id, nickname, color and theme color.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so decoding still succeeds when the reply omits any
 * key.
 */
@Serializable
data class GetGroupChatMemberByImUserIdReply(
    @SerialName("im_user_id")
    val imUserId: String = "",
    @SerialName("user_id")
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    @SerialName("macaron_im_user_id")
    val macaronImUserId: String = "",
    @SerialName("macaron_nickname")
    val macaronNickname: String = "",
    @SerialName("macaron_color")
    val macaronColor: String = "",
    @SerialName("macaron_theme_color")
    val macaronThemeColor: String = ""
) {
}
