package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 登录 请求.
 */
@Serializable
data class PostUserLoginReq(
    val email: String = "",
    val password: String = "",
    @SerialName("email_verification_code") val emailVerificationCode: String = "",
)
