package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取用户订阅响应
 */
@Serializable
data class GetUserSubscriptionReply(
    val subscription: GetUserSubscriptionReplySubscriptionInfo? = null,
    @SerialName("is_active")
    val isActive: Boolean = false,
    @SerialName("can_enable_voice")
    val canEnableVoice: Boolean = false
)
