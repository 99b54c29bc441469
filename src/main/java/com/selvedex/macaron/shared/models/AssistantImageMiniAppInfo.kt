package com.selvedex.macaron.shared.models

/**
 * 图片关联的小应用信息。
 */
@kotlinx.serialization.Serializable
data class AssistantImageMiniAppInfo(
    val type: String,
    val projectId: String,
    val icon: String,
    val name: String
)
