package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 获取 Android 更新信息请求
 */
@Serializable
data class GetAndroidUpdateReq(
    /** 占位字段 */
    val placeholder: String = "",
)
