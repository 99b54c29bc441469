/*
 * Bound two-argument function reference whose caseIndex picks the behaviour. Case 0 passes a focus
 * direction and optional layout coordinates to ComposeHostView.requestFocusForOwner for the bound
 * host. Any other index computes a flag for one descriptor element, stores it on the receiver and
 * returns it.
 */
package app.compose.locals

import decoding.VisibilityFlagHolder
import descriptors.ElementDescriptor
import focus.FocusDirectionEvent
import geometry.LayoutCoordinates
import kotlin.jvm.internal.FunctionReferenceImpl

class PairDispatcher(
    i: Int,
    o: Any?,
    c: Class<*>,
    s: String,
    s1: String,
    i1: Int,
    val caseIndex: Int,
) : FunctionReferenceImpl(i, o, c, s, s1, i1),
    Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        0 -> ComposeHostView.requestFocusForOwner(
            receiver as ComposeHostView,
            p1 as FocusDirectionEvent, p2 as LayoutCoordinates?
        )
        else -> {
            val descriptor = p1 as ElementDescriptor
            val index = (p2 as Number).toInt()
            val holder = receiver as VisibilityFlagHolder
            // Set only for a required element whose descriptor accepts null.
            val flag = !descriptor.isOptionalAt(index) && descriptor.elementAt(index).acceptsNull()
            // Example: an optional index gives false without consulting elementAt, while a
            // required element that accepts null gives true.
            holder.flag = flag
            flag
        }
    }

}
