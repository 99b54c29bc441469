/*
 * Continuation frame for the suspending ScrollLogic.fling: invokeSuspend saves the resumed value,
 * sets label's sign bit and re-enters fling with this frame so it continues from saved state.
 */
package app.lambda

import app.continuations.ContinuationFrame
import kotlin.jvm.internal.Ref

class FlingContinuation(val scrollLogic: ScrollLogic, completion: ContinuationFrame?) : ContinuationFrame(completion) {
    var startOffset: Ref.LongRef? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return scrollLogic.fling(0L, this)
    }
}
