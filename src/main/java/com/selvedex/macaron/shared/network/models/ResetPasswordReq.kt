/*
 * Serializable password-reset request; the code goes out as email_verification_code, while
 * newPassword keeps its property name as its key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordReq(
    val email: String = "",
    @SerialName("email_verification_code") val emailVerificationCode: String = "",
    val newPassword: String = "",
)
