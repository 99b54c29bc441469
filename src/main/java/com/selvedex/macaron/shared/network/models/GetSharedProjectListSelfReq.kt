package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取自己的分享项目列表请求
 */
@Serializable
data class GetSharedProjectListSelfReq(
    @SerialName("page")
    val page: Long = 0,
    @SerialName("page_size")
    val pageSize: Long = 0
)
