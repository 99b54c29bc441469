/*
 * Tells whether the joining reward was obtained and its coin amount; absent keys decode as false
 * and zero.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetJoiningRewardReply(
    @SerialName("has_obtained")
    val hasObtained: Boolean = false,
    @SerialName("coin_amount")
    val coinAmount: Long = 0L,
)
