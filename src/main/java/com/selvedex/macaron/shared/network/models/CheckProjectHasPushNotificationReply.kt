package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 检查项目是否有推送通道的响应数据.
 *
 */
@Serializable
data class CheckProjectHasPushNotificationReply(
    @SerialName("has_push_notification") val hasPushNotification: Boolean = false,
)
