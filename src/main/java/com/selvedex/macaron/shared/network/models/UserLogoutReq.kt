/*
 * Serializable request carrying the origin device ID and the device type under snake_case JSON
 * keys; both default to empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserLogoutReq(
    @SerialName("origin_device_id")
    val originDeviceId: String = "",
    @SerialName("device_type")
    val deviceType: String = "",
)
