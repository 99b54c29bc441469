package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取站点地图请求
 */
@Serializable
data class GetSitemapReq(
    @SerialName("sitemap_type")
    val sitemapType: String = "",  // 网站地图类型
    val page: Long = 0,            // 页码
    val locale: String = ""        // 语言
)
