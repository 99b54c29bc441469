package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 添加用户登录设备请求
 */
@Serializable
data class AddUserLoginDeviceReq(
    @SerialName("origin_device_id")
    val originDeviceId: String = "",
    @SerialName("device_type")
    val deviceType: String = "",
)
