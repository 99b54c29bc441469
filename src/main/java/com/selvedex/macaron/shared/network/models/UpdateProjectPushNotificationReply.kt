package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 更新项目推送通知回复
 */
@Serializable
data class UpdateProjectPushNotificationReply(
    /** 预留字段 */
    val placeholder: String = ""
)
