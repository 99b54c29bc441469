package com.selvedex.macaron.shared.models

/**
 * 图片信息。
 */
@kotlinx.serialization.Serializable
data class AssistantImageInfo(
    val imageId: String,
    val imageUrl: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val status: AssistantImageStatus = AssistantImageStatus.INIT
)
