/*
 * Holds the reply to a Discord sign-in: session and refresh tokens, the user's profile, a
 * registration flag and a creation timestamp.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so kotlinx.serialization can decode a reply that omits any of them.
 */
@Serializable
data class DiscordAuthReply(
    val token: String = "",
    @SerialName("user_id")
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    @SerialName("has_registered")
    val hasRegistered: Boolean = false,
    val email: String = "",
    @SerialName("created_timestamp_at")
    val createdTimestampAt: Long = 0L,
    @SerialName("refresh_token")
    val refreshToken: String = ""
)
