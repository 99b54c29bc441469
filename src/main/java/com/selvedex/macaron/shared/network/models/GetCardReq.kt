/*
 * Serializable wrapper for one card id, written under the "card_id" JSON key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCardReq(
    @SerialName("card_id")
    val cardId: String = "",
)
