/*
 * Lists the two image sources a picker can offer.
 */
package com.selvedex.macaron.ui.components

enum class ImagePickerOption {
    GALLERY,
    CAMERA
}
