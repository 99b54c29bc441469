/*
 * Decodes a reward reply from snake_case JSON keys, and absent keys fall back to false and 0.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetDiscordRewardReply(
    @SerialName("has_obtained")
    val hasObtained: Boolean = false,
    @SerialName("coin_amount")
    val coinAmount: Long = 0,
)
