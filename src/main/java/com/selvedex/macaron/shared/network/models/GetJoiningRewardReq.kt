package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 获取加入奖励 - 请求体
 */
@Serializable
data class GetJoiningRewardReq(
    val placeholder: String = "",
)
