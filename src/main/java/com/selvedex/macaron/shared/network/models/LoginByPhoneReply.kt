/*
 * Describes a JSON reply carrying session tokens, user profile fields, phone details and error
 * fields, which kotlinx.serialization decodes into one flat record.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing JSON key decodes as an empty string, false or 0L
 * instead of failing, and the SerialName annotations map the snake_case keys.
 */
@Serializable
data class LoginByPhoneReply(
    val token: String = "",
    @SerialName("user_id") val userId: String = "",
    @SerialName("has_registered") val hasRegistered: Boolean = false,
    val nickname: String = "",
    val avatar: String = "",
    val email: String = "",
    @SerialName("created_timestamp_at") val createdTimestampAt: Long = 0L,
    @SerialName("refresh_token") val refreshToken: String = "",
    val phone: String = "",
    @SerialName("phone_region") val phoneRegion: String = "",
    @SerialName("verification_error_message") val verificationErrorMessage: String = "",
    @SerialName("error_code") val errorCode: String = ""
)
