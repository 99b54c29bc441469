package com.selvedex.macaron.shared.network.models

import kotlinx.serialization.Serializable

/**
 * 用户上传请求
 */
@Serializable
data class PostUserUploadReq(
    val type: String = "",
    val base64: String = ""
)
