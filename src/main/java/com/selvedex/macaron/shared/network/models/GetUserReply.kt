/*
 * Carries a user's id, nickname, avatar and referral code as a serializable record.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from input decode as empty strings; referralCode maps to referral_code.
 */
@Serializable
data class GetUserReply(
    val id: String = "",
    val nickname: String = "",
    val avatar: String = "",
    @SerialName("referral_code") val referralCode: String = "",
)
