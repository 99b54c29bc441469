/*
 * Holds the decoded toggle_list array, left null when a reply omits that field.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetToggleListReply(
  @SerialName("toggle_list")
  val toggleList: List<GetToggleListReplyToggleInfo>? = null
)
