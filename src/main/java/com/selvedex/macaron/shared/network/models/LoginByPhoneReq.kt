/*
 * Request body for logging in by phone, serialized with kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so decoding accepts missing keys.
 */
@Serializable
data class LoginByPhoneReq(
    val phone: String = "",
    @SerialName("phone_region")
    val phoneRegion: String = "",
    @SerialName("phone_verification_code")
    val phoneVerificationCode: String = "",
)
