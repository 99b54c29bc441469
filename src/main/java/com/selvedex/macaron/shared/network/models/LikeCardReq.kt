/*
 * Serializable request holding one id, encoded under the key card_id, defaulting to empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LikeCardReq(
  @SerialName("card_id")
  val cardId: String = "",
)
