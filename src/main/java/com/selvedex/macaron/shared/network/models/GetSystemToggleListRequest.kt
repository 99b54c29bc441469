/*
 * Serializes a device number under the device_number key, empty unless set.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetSystemToggleListRequest(
  @SerialName("device_number")
  val deviceNumber: String = ""
)
