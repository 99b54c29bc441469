package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 获取推荐图片指令请求
 */
@Serializable
data class GetRecommendImageCommandsReq(
    val placeholder: String = ""
)
