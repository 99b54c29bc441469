/*
 * Serializable reply carrying is_coin_enough; when the field is absent, it decodes as false.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContinuePausedActiveProjectReply(
    @SerialName("is_coin_enough") val isCoinEnough: Boolean = false
)
