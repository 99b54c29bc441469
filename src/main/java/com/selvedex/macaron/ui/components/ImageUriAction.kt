/*
 * Defers handing an image URI to a photo callback until invoked. Any kind other than 0 requires
 * both values to be non-null.
 */
package com.selvedex.macaron.ui.components

import android.net.Uri

/**
 * Passes [imageUri] to [onTakePhoto]; kind 0 skips a missing callback.
 */
class ImageUriAction(
    val onTakePhoto: ((Uri) -> Unit)?,
    val imageUri: Uri?,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        // Kind 0 still requires imageUri to be non-null, because the !! runs before the callback
        // check.
        if (this.kind == 0) {
            val uri = imageUri!!
            onTakePhoto?.invoke(uri)
            return
        }
        onClick2(onTakePhoto, imageUri)
    }

    private fun onClick2(onTakePhoto: ((Uri) -> Unit)?, imageUri: Uri?) {
        onTakePhoto!!.invoke(imageUri!!)
    }
}
