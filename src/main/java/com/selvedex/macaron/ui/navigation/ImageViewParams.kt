/*
 * Serializable navigation arguments for viewing an image; lastUserInputText defaults to empty and
 * viewOnly to false.
 */
package com.selvedex.macaron.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ImageViewParams(
    val imageId: String,
    val imageUrl: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val lastUserInputText: String = "",
    val viewOnly: Boolean = false
)
