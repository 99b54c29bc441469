package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 添加等候名单用户响应
 */
@Serializable
data class AddWaitListUserReply(
    val placeholder: String = "",
)
