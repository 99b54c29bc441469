/*
 * Request body carrying a container secret key, serialized under its snake_case JSON name.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProjectPushNotificationListReq(

    @SerialName("container_secret_key")
    val containerSecretKey: String = "",
)
