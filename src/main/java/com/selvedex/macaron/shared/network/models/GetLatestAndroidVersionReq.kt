package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取最新 Android 版本信息 - 请求体
 */
@Serializable
data class GetLatestAndroidVersionReq(
    @SerialName("app_origin")
    val appOrigin: String = "",
)
