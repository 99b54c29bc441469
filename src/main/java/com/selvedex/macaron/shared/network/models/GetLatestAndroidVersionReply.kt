package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取最新 Android 版本信息 - 响应体
 */
@Serializable
data class GetLatestAndroidVersionReply(
    @SerialName("latest_version")
    val latestVersion: String = "",
    @SerialName("download_url")
    val downloadUrl: String = "",
)
