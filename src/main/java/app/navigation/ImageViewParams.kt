package app.navigation

import kotlinx.serialization.Serializable

/**
 * 图片预览参数
 */
@Serializable
data class ImageViewParams(
    val imageId: String,
    val imageUrl: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val lastUserInputText: String = "",
    val viewOnly: Boolean = false
)
