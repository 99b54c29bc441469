/*
 * Adapts the add-photo tile to the lazy-list item function type, so a list can hold it as a plain
 * item lambda. Each call rebuilds the tile from the stored sizes and the shared picker state
 * holder.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/** Lazy list item showing the add-photo tile; a click opens the image picker. */
internal class ImageListItem(
    private val images: List<String>,
    private val horizontalSpacing: Dp,
    private val imageSize: DpSize,
    private val iconSize: DpSize,
    private val stateHolder: MutableState<ImagePickerState>,
) : (androidx.compose.foundation.lazy.LazyItemScope, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(
        scope: androidx.compose.foundation.lazy.LazyItemScope,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        // Only the count of images is read. The click writes showingImagePicker = true into the
        // shared state. The caller's changed flags are not forwarded; 0 is passed instead.
        ImagePickerComponents.AddPhotoTile(
            selectedImagesCount = images.size,
            horizontalSpacing = horizontalSpacing,
            imageSize = imageSize,
            iconSize = iconSize,
            onClick = ClearPickerAction(stateHolder),
            composer = composer,
            changed = 0,
        )
    }
}
