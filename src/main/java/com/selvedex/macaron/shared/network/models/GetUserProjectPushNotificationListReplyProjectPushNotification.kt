/*
 * Describes one entry in a reply listing a user's project push notifications, mapped from
 * snake_case JSON keys through kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key may be absent: it then decodes to an empty string,
 * false, or a null icon colour.
 */
@Serializable
data class GetUserProjectPushNotificationListReplyProjectPushNotification (
    val title: String = "",

    @SerialName("is_open")
    val isOpen: Boolean = false,

    @SerialName("project_icon")
    val projectIcon: String = "",

    @SerialName("icon_rgb")
    val iconRgb: GetUserProjectPushNotificationListReplyIconRgb? = null,

    @SerialName("project_name")
    val projectName: String = "",

    @SerialName("project_push_notification_id")
    val projectPushNotificationId: String = ""
)
