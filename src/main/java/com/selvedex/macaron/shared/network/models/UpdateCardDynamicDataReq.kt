/*
 * Request body with one card id, serialized under the key card_id.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateCardDynamicDataReq(
    @SerialName("card_id") val cardId: String = "",
)
