package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 获取用户项目访问列表请求
 */
@Serializable
data class GetUserProjectAccessListReq(
    val placeholder: String = ""
)
