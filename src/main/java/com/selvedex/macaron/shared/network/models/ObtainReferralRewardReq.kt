/*
 * Serializable request body whose single defaulted field allows construction with no arguments.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

@Serializable
data class ObtainReferralRewardReq(
    val placeholder: String = "",
)
