/*
 * Holds the image size, crop bounds, bitmap and the three offset and zoom states, so that one
 * object can start gesture handling. The states are the same objects the caller holds, so writes
 * made by the callback reach every reader of those states.
 */
package app.settings

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Runs transform gesture detection on the crop canvas, handing each gesture to [CropGestureCallback].
 */
class CropGestureHandler(
    val imageWidth: Float,
    val imageHeight: Float,
    val cropLeft: Float,
    val cropTop: Float,
    val cropRight: Float,
    val onCropChanged: (Any?) -> Unit,
    val bitmap: Bitmap,
    val cropBottom: Float,
    val handleRadius: Float,
    val offsetX: MutableFloatState,
    val offsetY: MutableFloatState,
    val zoom: MutableFloatState,
) {
    /**
     * As a suspend extension on PointerInputScope, it runs inside a pointerInput block and stays
     * suspended in detectTransformGestures. Each pan, zoom or rotate event goes to one
     * CropGestureCallback, which is built once for each invocation.
     */
    suspend operator fun PointerInputScope.invoke() {
        detectTransformGestures(
            onGesture = CropGestureCallback(
                imageWidth,
                imageHeight,
                cropLeft,
                cropTop,
                cropRight,
                onCropChanged,
                bitmap,
                cropBottom,
                handleRadius,
                offsetX,
                offsetY,
                zoom
            )
        )
    }
}
