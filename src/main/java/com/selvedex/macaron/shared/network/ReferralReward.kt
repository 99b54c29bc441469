/*
 * Serializable reward record; both fields default, so missing JSON keys still decode.
 */
package com.selvedex.macaron.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ReferralReward(
    val amount: Int = 0,
    val type: String = "",
)
