package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 获取邀请返利列表请求
 *
 * @property placeholder 占位字段
 */
@Serializable
data class GetReferralRewardListReq(
    val placeholder: String = ""
)
