package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 发送手机验证码响应
 *
 * 只含一个占位成员变量
 */
@Serializable
data class SendPhoneVerificationCodeReply(
    val placeholder: String = ""
)
