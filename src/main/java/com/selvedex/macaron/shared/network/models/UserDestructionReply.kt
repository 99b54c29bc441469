package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 用户注销回复
 */
@Serializable
data class UserDestructionReply(
    val placeholder: String = ""
)
