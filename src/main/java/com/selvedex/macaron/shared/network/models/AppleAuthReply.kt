/*
 * Serializable auth reply model whose snake_case JSON keys map onto camelCase properties through
 * SerialName.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so keys missing from the JSON decode to empty, false or zero values
 * instead of failing.
 */
@Serializable
data class AppleAuthReply(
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
