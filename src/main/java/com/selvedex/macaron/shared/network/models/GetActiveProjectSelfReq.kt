package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

// ---- GetActiveProjectSelf ----

/**
 * 获取活跃项目请求
 */
@Serializable
data class GetActiveProjectSelfReq(
    /** 占位字段 */
    val placeholder: String = "",
)
