package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 关闭项目推送通道的请求.
 *
 */
@Serializable
data class CloseProjectPushNotificationReq(
    @SerialName("container_secret_key") val containerSecretKey: String = "",
    @SerialName("project_push_notification_name") val projectPushNotificationName: String = "",
)
