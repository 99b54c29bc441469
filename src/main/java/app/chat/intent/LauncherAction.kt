/*
 * Wraps an activity-result launcher as a no-argument function, so that a UI click can start it.
 */
package app.chat.intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

// Starts the image picker (variants 0 and default) or asks for the camera permission (variant 1).
class LauncherAction(val launcher: ActivityResultLauncher<*>, val variant: Int) : Function0<Unit> {
    /**
     * The launcher's input type is erased, so the caller must pair each variant with a launcher
     * registered for the matching input type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> (launcher as ActivityResultLauncher<PickVisualMediaRequest>).launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
            // The input passed is the platform name of the camera permission.
            1 -> (launcher as ActivityResultLauncher<String>).launch("android.permission.CAMERA")
            else -> (launcher as ActivityResultLauncher<PickVisualMediaRequest>).launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        }
    }
}
