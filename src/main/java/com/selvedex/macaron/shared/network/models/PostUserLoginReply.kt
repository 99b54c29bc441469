package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 登录 响应.
 */
@Serializable
data class PostUserLoginReply(
    val token: String = "",
    @SerialName("user_id") val userId: String = "",
    @SerialName("has_registered") val hasRegistered: Boolean = false,
    val nickname: String = "",
    val avatar: String = "",
    val email: String = "",
    @SerialName("created_timestamp_at") val createdTimestampAt: Long = 0L,
    @SerialName("refresh_token") val refreshToken: String = "",
    @SerialName("is_phone_bound") val isPhoneBound: Boolean = false,
)
