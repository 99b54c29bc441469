/*
 * Models one notification config entry from a server reply, mapped from snake_case JSON keys by
 * kotlinx.serialization.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys absent from the JSON decode as false, zero or empty
 * strings.
 */
@Serializable
data class GetNotificationConfigReplyConfig(
    @SerialName("is_visible") val isVisible: Boolean = false,
    @SerialName("check_version_number") val checkVersionNumber: Long = 0,
    @SerialName("image_url") val imageUrl: String = "",
    val title: String = "",
    val content: String = "",
    @SerialName("button_content") val buttonContent: String = "",
    @SerialName("app_router_path") val appRouterPath: String = "",
)
