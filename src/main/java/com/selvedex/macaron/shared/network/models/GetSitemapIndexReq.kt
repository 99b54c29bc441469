package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取站点索引请求（空请求）
 */
@Serializable
data class GetSitemapIndexReq(
    @SerialName("placeholder")
    val placeholder: String = ""
)
