/*
 * Serializable request carrying one push notification id, written under the key
 * project_push_notification_id; decoding falls back to the default if absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloseUserProjectPushNotificationReq(
    @SerialName("project_push_notification_id") val projectPushNotificationId: String = ""
)
