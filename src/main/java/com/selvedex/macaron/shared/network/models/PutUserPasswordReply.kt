package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 修改密码响应
 */
@Serializable
data class PutUserPasswordReply(
    val placeholder: String = ""
)
