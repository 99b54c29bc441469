package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 添加等候名单用户请求
 */
@Serializable
data class AddWaitListUserRequest(
    val email: String = "",
    val content: String = "",
)
