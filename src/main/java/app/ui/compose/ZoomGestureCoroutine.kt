/*
 * Installs one of two pointer handlers on a zoomable element. Kind 0 runs pinchGestureLoop for
 * each gesture, and any other kind reacts only to double taps through GestureCallbacks. Both share
 * the same scale, offset and anchor states.
 */
package app.ui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import app.gestures.GestureCallbacks
import kotlinx.coroutines.CoroutineScope

/**
 * 缩放手势的指针输入处理。
 *
 * 0: 逐个手势处理 pinch / pan（pinchGestureLoop）
 * 1: 双击（detectTapGestures 的 onDoubleTap）
 */
suspend fun PointerInputScope.zoomGestureCoroutine(
    kind: Int,
    scaleState: MutableFloatState,
    offsetState: MutableState<Offset>,
    anchorState: MutableState<Offset>,
    scope: CoroutineScope,
) {
    if (kind == 0) {
        awaitEachZoomGesture {
            pinchGestureLoop(scaleState, offsetState, anchorState, scope)
        }
    } else {
        // Only onDoubleTap is given, so single taps and long presses are not handled here.
        detectTapGestures(
            onDoubleTap = GestureCallbacks(7, scaleState, scope, offsetState, anchorState)
        )
    }
}
