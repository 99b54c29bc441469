package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户订阅信息
 *
 * @property id 订阅ID
 * @property userId 用户ID
 * @property subscriptionId 订阅ID
 * @property plan 套餐
 * @property status 状态
 * @property source 来源
 */
@Serializable
data class GetUserSubscriptionReplySubscriptionInfo(
    val id: String = "",
    @SerialName("user_id")
    val userId: String = "",
    @SerialName("subscription_id")
    val subscriptionId: String = "",
    val plan: String = "",
    val status: String = "",
    val source: String = "",
    @SerialName("created_timestamp_at")
    val createdTimestampAt: Long = 0L,
    @SerialName("updated_timestamp_at")
    val updatedTimestampAt: Long = 0L,
    @SerialName("expiration_timestamp_at")
    val expirationTimestampAt: Long = 0L
)
