/*
 * Lists the three states of an image load.
 */
package com.selvedex.macaron.ui.components

private enum class ImageLoadingState {
    Loading,
    Success,
    Error
}
