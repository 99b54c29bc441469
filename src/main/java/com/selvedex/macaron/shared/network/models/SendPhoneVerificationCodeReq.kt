/*
 * Carries a phone number, its region and a verification type for serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The empty-string defaults let a payload that lacks any of these keys still decode.
 */
@Serializable
data class SendPhoneVerificationCodeReq(
    val phone: String = "",
    @SerialName("phone_region")
    val phoneRegion: String = "",
    @SerialName("verification_type")
    val verificationType: String = "",
)
