package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 开关信息
 */
@Serializable
data class GetSystemToggleListReplyToggleInfo(
    @SerialName("toggle_name")
    val toggleName: String = "",  // 开关名称
    @SerialName("is_active")
    val isActive: Boolean = false, // 是否激活
    val content: String = ""       // 开关的配置项
)
