package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 发送邮箱验证码请求
 * 
 * @param email 要发验证码的邮箱地址
 * @param emailType 表示邮箱验证码的邮件类型
 */
@Serializable
data class SendEmailVerificationCodeReq(
    val email: String = "",
    @SerialName("email_type") val emailType: String = ""
)
