package app.ui.gesture

import app.lambda.FlingDecayAnimation
import kotlin.jvm.internal.Ref

/**
 * Lambda: passes the change since the last value to [effectState] and adds
 * the amount it consumed to the running offset.
 * Args: (value: Float, velocity: Float) → Unit
 */
class DragOffsetLambda(
    private val handleDragOffset: Ref.FloatRef,
    private val effectState: FlingDecayAnimation
) : (Float, Float) -> Unit {

    override fun invoke(value: Float, velocity: Float) {
        // velocity is unused
        val delta = value - handleDragOffset.element
        // Only the consumed part moves the offset. From offset 10 to value 25 the delta is 15, and
        // if decay returns 5 the offset becomes 15.
        val animVal = effectState.decay(delta)
        handleDragOffset.element += animVal
    }
}
