package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * getUserProjectPushNotificationList reply model.
 */
@Serializable
data class GetUserProjectPushNotificationListReply(
    @SerialName("project_push_notification_list")
    val projectPushNotificationList: List<GetUserProjectPushNotificationListReplyProjectPushNotification>? = null,
    val total: Long = 0L
)
