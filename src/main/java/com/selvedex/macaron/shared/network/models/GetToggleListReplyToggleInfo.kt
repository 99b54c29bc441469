/*
 * Describes one toggle by name, active flag and content string; each falls back to empty or false
 * when absent.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetToggleListReplyToggleInfo(
  @SerialName("toggle_name")
  val toggleName: String = "",

  @SerialName("is_active")
  val isActive: Boolean = false,

  @SerialName("content")
  val content: String = ""
)
