/*
 * Serializable reply holding one string; a missing field decodes as empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class LikeCardReply(
  val placeholder: String = "",
)
