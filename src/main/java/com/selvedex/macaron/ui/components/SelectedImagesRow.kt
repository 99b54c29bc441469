/*
 * Fills a LazyListScope with the selected images as rows of three, followed by a picker item while
 * fewer than three are chosen; it is itself a (LazyListScope) -> Unit, so it can be passed
 * wherever such content is taken.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class SelectedImagesRow(
    val selectedImages: List<Any>,
    val getImageUploadStatus: (Any) -> Any,
    val onImagePreview: ((Any) -> Unit)?,
    val onImageRemove: ((Any) -> Unit)?,
    val spacing: Float,
    val enterDuration: Long,
    val exitDuration: Long,
    val imagePickerState: MutableState<*>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // chunked(3) makes rows of up to three; for example, five images give rows of 3 and 2,
        // with the last row shorter.
        val gridRows = selectedImages.chunked(3)
        // One item per row; with no images the count is 0 and only the picker item is added.
        lazyListScope.items(
            count = gridRows.size
        ) { rowIndex ->
            val row = gridRows[rowIndex]
            UriGridItem(
                row = row,
                getImageUploadStatus = getImageUploadStatus,
                onImagePreview = onImagePreview,
                onImageRemove = onImageRemove,
                spacing = spacing
            )
        }
        // The picker item is only offered while fewer than three images are selected
        if (selectedImages.size < 3) {
            lazyListScope.item {
                ImageListItem(
                    selectedImages,
                    spacing,
                    enterDuration,
                    exitDuration,
                    imagePickerState
                )
            }
        }
    }
}
