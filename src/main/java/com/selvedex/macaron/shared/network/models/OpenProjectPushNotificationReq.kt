/*
 * Serializable request body that maps two camelCase properties to snake_case serial names, while
 * defaults let either key be missing when decoding.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenProjectPushNotificationReq(
    @SerialName("container_secret_key")
    val containerSecretKey: String = "",
    @SerialName("project_push_notification_name")
    val projectPushNotificationName: String = "",
)
