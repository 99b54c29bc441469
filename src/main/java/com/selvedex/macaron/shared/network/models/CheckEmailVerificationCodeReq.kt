/*
 * Serializes an email and a code, writing the code under the key email_verification_code, and both
 * default to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CheckEmailVerificationCodeReq(
    val email: String = "",
    @SerialName("email_verification_code") val emailVerificationCode: String = "",
)
