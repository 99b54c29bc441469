/*
 * Serializable request carrying one string id, written to and read from JSON under the snake_case
 * key project_push_notification_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenUserProjectPushNotificationReq(
    @SerialName("project_push_notification_id")
    val projectPushNotificationId: String = ""
)
