/*
 * Serializable request body carrying a phone number, its region and a verification code.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to an empty string.
 */
@Serializable
data class UpdateUserPhoneReq(
    val phone: String = "",
    @SerialName("phone_region") val phoneRegion: String = "",
    @SerialName("phone_verification_code") val phoneVerificationCode: String = "",
)
