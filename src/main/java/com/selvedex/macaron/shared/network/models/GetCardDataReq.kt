/*
 * Serializable request carrying a card id under the JSON key card_id, empty by default.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCardDataReq(
    @SerialName("card_id") val cardId: String = "",
)
