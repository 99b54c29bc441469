package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 更新项目推送通知请求
 *
 * 用于更新项目的推送通知配置，包括推送时间设置
 */
@Serializable
data class UpdateProjectPushNotificationReq(
    /** 项目容器秘钥 */
    @SerialName("container_secret_key")
    val containerSecretKey: String = "",

    /** 项目推送通知名称 */
    @SerialName("project_push_notification_name")
    val projectPushNotificationName: String = "",

    /** 推送定时表达式（Cron 表达式） */
    @SerialName("cron_expression")
    val cronExpression: String = ""
)
