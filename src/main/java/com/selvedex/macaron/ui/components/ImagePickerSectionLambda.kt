/*
 * Composable wrapper that hands every argument unchanged to
 * ImagePickerComponents.ImagePickerSection.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows the image picker section for the selected images with its callbacks.
 */
@Composable
fun ImagePickerSectionLambda(
    selectedImages: List<String>,
    onImagesSelected: (List<String>) -> Unit,
    getImageUploadStatus: (String) -> Any?,
    onRemoveImage: (String) -> Unit,
    onImageClick: (String) -> Unit,
    modifier: Modifier,
    imageUrls: List<String>,
) {
    // Arguments are passed by position, so their order here must keep matching the target's
    // parameter order.
    ImagePickerComponents.ImagePickerSection(
        selectedImages,
        onImagesSelected,
        getImageUploadStatus,
        onRemoveImage,
        onImageClick,
        modifier,
        imageUrls,
    )
}
