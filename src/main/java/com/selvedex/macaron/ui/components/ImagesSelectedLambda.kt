/*
 * Composable lambda that repeats a captured call to ButtonLayoutHelpers.ImagePicker with the given
 * composer; the incoming int is not used, and the saved flags are ORed with 1 and passed through
 * updateChangedFlags.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ImagesSelectedLambda(
    val state: ImagePickerState,
    val onStateChange: (ImagePickerState) -> Unit,
    val onImagesSelected: (List<Any>) -> Unit,
    val maxCount: Int,
    val images: List<Any>?,
    val flags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        ButtonLayoutHelpers.ImagePicker(
            state,
            onStateChange,
            onImagesSelected,
            maxCount,
            images,
            composer,
            updateChangedFlags(flags or 1)
        )
    }
}
