/*
 * Decodes a referral reply: an optional list of reward entries, plus a code and URL; missing JSON
 * keys become null or empty strings.
 */
package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetReferralRewardListReply(
    @SerialName("referral_reward_list") val referralRewardList: List<GetReferralRewardListReplyReferralReward>? = null,
    @SerialName("referral_code") val referralCode: String = "",
    @SerialName("referral_url") val referralUrl: String = "",
)
