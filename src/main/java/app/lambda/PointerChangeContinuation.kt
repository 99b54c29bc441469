/*
 * Continuation frame for DragDetection.trackPointerChange that keeps the pointer change and its
 * ObjectRef across suspension. invokeSuspend stores the result, sets label's sign bit and calls
 * back in with this frame, passing null and 0L.
 */
package app.lambda

import app.callbacks.ResumeTarget
import app.continuations.ContinuationFrame
import kotlin.jvm.internal.Ref

class PointerChangeContinuation(completion: ResumeTarget?) : ContinuationFrame(completion) {
    var change: androidx.compose.ui.input.pointer.t? = null
    var changeRef: Ref.ObjectRef<*>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return DragDetection.trackPointerChange(null, 0L, this)
    }
}
