package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取系统开关列表响应
 */
@Serializable
data class GetSystemToggleListReply(
    @SerialName("toggle_list")
    val toggleList: List<GetSystemToggleListReplyToggleInfo>? = null  // 开关列表
)
