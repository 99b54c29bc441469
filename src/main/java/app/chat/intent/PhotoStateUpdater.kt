package app.chat.intent

import androidx.compose.runtime.MutableState
import com.selvedex.macaron.ui.components.chat.photo.PhotoPermissionState

/**
 * Lambda: stores the loaded photos and the permission state in their states.
 * Args: (loadedPhotos: List, state: PhotoPermissionState) → Unit
 */
class PhotoStateUpdater(
    private val photosDelegate: MutableState<List<SelectedPhoto>>,
    private val permissionStateDelegate: MutableState<PhotoPermissionState>
) : (List<SelectedPhoto>, PhotoPermissionState) -> Unit {

    /**
     * Replaces both values outright, so an empty list clears the shown photos instead of keeping
     * the earlier ones.
     */
    override fun invoke(loadedPhotos: List<SelectedPhoto>, state: PhotoPermissionState) {
        photosDelegate.value = loadedPhotos
        permissionStateDelegate.value = state
    }
}
