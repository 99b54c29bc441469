/*
 * Handles one touch gesture from the first press until every pointer is lifted, and consumes each
 * event in the main pass. Two or more pointers scale about the current centroid within 0.5 to 4
 * and add that frame's pan. A single pointer pans only while the scale is above 1. After release,
 * if anything moved, a scale outside 1 to 3 or an out-of-bounds offset is passed to resetZoom.
 */
package app.ui.compose

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope

// 单次手势内的 pinch / pan 处理：更新缩放与偏移并消耗指针事件，手势结束后按边界回弹。
suspend fun AwaitPointerEventScope.pinchGestureLoop(
    scaleState: MutableFloatState, offsetState: MutableState<Offset>,
    anchorState: MutableState<Offset>, scope: CoroutineScope,
) {
    // Stays false for a tap, or for a single-finger touch at scale 1 or below, so those gestures
    // skip the bounds handling entirely.
    var transformedDuringGesture = false

    // requireUnconsumed = false lets the gesture start even if another handler already consumed
    // the down event.
    awaitFirstDown(requireUnconsumed = false)
    do {
        val pointerEvent = awaitPointerEvent(PointerEventPass.Main)

        val zoomChange = pointerEvent.calculateZoom()

        val changes = pointerEvent.changes

        // 本帧的平移量与当前质心
        val pan = pointerEvent.calculatePan()
        val focusAbs = pointerEvent.calculateCentroid(useCurrent = true)

        when {
            // ---- 双指 pinch ----
            changes.size >= 2 -> {
                val prevScale = scaleState.floatValue
                // For example, scale 3.5 with zoom 1.25 gives 4.375, which is clamped to 4; scale
                // 2 with zoom 0.2 gives 0.4, which is clamped to 0.5.
                val newScale = (scaleState.floatValue * zoomChange).coerceIn(0.5f, 4f)
                // At a clamp bound the scale stays equal, so the anchored offset is not recomputed
                // and only the pan branch can apply.
                if (newScale != prevScale) {
                    val updatedOffset = computeOffset(anchorState, focusAbs, prevScale, newScale, offsetState.value)
                    scaleState.floatValue = newScale
                    offsetState.value = updatedOffset + pan
                    transformedDuringGesture = true
                } else if (pan != Offset.Zero) {
                    // 缩放不变但有 pan
                    offsetState.value = offsetState.value + pan
                    transformedDuringGesture = true
                }
            }

            // ---- 单指 pan（仅在已缩放时放行）----
            changes.size == 1 && scaleState.floatValue > 1f -> {
                if (pan != Offset.Zero) {
                    offsetState.value = offsetState.value + pan
                    transformedDuringGesture = true
                }
            }
        }

        // 消耗本帧所有指针事件，防止事件继续冒泡。
        changes.forEach { it.consume() }
    } while (changes.any { it.pressed })

    // ---- 手势结束：边界处理 ----
    if (!transformedDuringGesture) return

    // Pinching may overshoot to 0.5 or 4 while fingers are down, but at rest the scale must lie
    // between 1 and 3. For example, a gesture ending at 3.5 targets 3.
    val needReset = scaleState.floatValue < 1.0f || scaleState.floatValue > 3.0f
    if (needReset) {
        val targetScale = if (scaleState.floatValue < 1.0f) 1.0f else 3.0f
        // 缩小到 1x 以下 → 回到零偏移；超过 3x 则回到 3x 并收紧偏移
        val targetOffset = if (scaleState.floatValue < 1.0f) Offset.Zero else clampOffset(anchorState, offsetState.value, 3.0f)
        resetZoom(scope, scaleState, offsetState, anchorState, targetScale, targetOffset)
    } else {
        val clamped = clampOffset(anchorState, offsetState.value, scaleState.floatValue)
        // resetZoom runs only when clamping actually moved the offset, so a release inside the
        // range leaves the state untouched.
        if (clamped != offsetState.value) {
            resetZoom(scope, scaleState, offsetState, anchorState, scaleState.floatValue, clamped)
        }
    }
}
