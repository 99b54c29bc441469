/*
 * Decoded reply holding push notification entries; when the JSON omits the list key, the field
 * stays null rather than becoming empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectPushNotificationListReply(
    @SerialName("project_push_notification_list")
    val projectPushNotificationList: List<GetProjectPushNotificationListReplyProjectPushNotification>? = null,
)
