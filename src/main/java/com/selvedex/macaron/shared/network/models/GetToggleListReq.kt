/*
 * Serializes a device number under the device_number key, defaulting to an empty string.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetToggleListReq(
  @SerialName("device_number")
  val deviceNumber: String = ""
)
