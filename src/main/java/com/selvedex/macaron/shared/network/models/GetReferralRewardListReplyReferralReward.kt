/*
 * Decodes one reward entry with a coin amount, total and successful referral counts, and a status;
 * missing JSON keys default to zero or empty.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetReferralRewardListReplyReferralReward(
    @SerialName("coin_amount") val coinAmount: Long = 0L,
    @SerialName("referral_total_count") val referralTotalCount: Long = 0L,
    @SerialName("success_referral_count") val successReferralCount: Long = 0L,
    @SerialName("status") val status: String = "",
)
