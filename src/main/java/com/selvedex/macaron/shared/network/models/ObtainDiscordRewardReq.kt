package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 领取 Discord 奖励的请求。
 * @property placeholder 占位字段
 */
@Serializable
data class ObtainDiscordRewardReq(
    val placeholder: String = ""
)
