package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 关闭项目推送通道的响应.
 *
 */
@Serializable
data class CloseProjectPushNotificationReply(
    val placeholder: String = "",
)
