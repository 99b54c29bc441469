/*
 * Serializable reply holding a session token, refresh token, a user identifier, profile fields, a
 * registration flag and a creation timestamp.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode as empty strings, zero or
 * false rather than failing.
 */
@Serializable
data class GoogleAuthReply(
    val token: String = "",
    @SerialName("user_id")
    val userId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    @SerialName("has_registered")
    val hasRegistered: Boolean = false,
    val email: String = "",
    @SerialName("created_timestamp_at")
    val createdTimestampAt: Long = 0,
    @SerialName("refresh_token")
    val refreshToken: String = ""
)
