package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// -------------------------------------- 请求/响应结构体 --------------------------------------

@Serializable
data class GetUnpinnedProjectListSelfReq(
    @SerialName("page")
    val page: Long = 0,
    @SerialName("page_size")
    val pageSize: Long = 0,
)
