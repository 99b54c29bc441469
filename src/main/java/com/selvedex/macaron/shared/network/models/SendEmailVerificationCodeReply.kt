package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 发送邮箱验证码响应
 *
 * 只含一个占位成员变量
 */
@Serializable
data class SendEmailVerificationCodeReply(
    val placeholder: String = ""
)
