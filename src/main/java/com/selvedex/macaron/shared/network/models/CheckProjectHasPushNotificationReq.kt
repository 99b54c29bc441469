package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 检查项目是否有推送通道的请求数据.
 *
 */
@Serializable
data class CheckProjectHasPushNotificationReq(
    @SerialName("project_id") val projectId: String = "",
)
