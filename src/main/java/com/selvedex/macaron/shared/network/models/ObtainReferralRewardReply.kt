/*
 * Serializable reply body whose single defaulted field lets decoding accept a missing key.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ObtainReferralRewardReply(
    val placeholder: String = "",
)
