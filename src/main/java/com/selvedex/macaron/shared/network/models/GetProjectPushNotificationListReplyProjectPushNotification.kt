/*
 * One push notification entry pairing a name with a cron expression; either key missing from the
 * JSON decodes to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectPushNotificationListReplyProjectPushNotification(
    @SerialName("project_push_notification_name")
    val projectPushNotificationName: String = "",
    @SerialName("cron_expression")
    val cronExpression: String = "",
)
