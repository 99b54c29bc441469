package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取推荐作者列表请求数据类
 *
 * @property page 页码，用于分页
 * @property pageSize 每页数量，用于分页
 */
@Serializable
data class GetRecommendAuthorListRequest(
    val page: Long = 0,
    @SerialName("page_size")
    val pageSize: Long = 0
)
