package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.models.User
import kotlinx.serialization.Serializable

/**
 * 认证数据模型
 */
@Serializable
data class AuthData(
    val token: String,
    val user: User
)
