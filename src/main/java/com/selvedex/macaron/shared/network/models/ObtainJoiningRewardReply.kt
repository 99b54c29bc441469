package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 领取加入奖励的响应。
 * @property placeholder 占位字段
 */
@Serializable
data class ObtainJoiningRewardReply(
    val placeholder: String = ""
)
