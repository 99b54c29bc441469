package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 领取加入奖励的请求。
 * @property referralCode 推荐码
 */
@Serializable
data class ObtainJoiningRewardReq(
    @SerialName("referral_code")
    val referralCode: String = "",
)
