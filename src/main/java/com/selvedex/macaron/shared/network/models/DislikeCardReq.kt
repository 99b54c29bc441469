/*
 * Serializable model holding a single card id, written under the key card_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DislikeCardReq(
    @SerialName("card_id") val cardId: String = "",
)
