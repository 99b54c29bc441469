/*
 * Wraps a focus direction as a one-argument function that casts its argument to FocusTarget and
 * returns FocusUtils' verdict for that direction; both caseIndex branches run the same check.
 */
package app.compose.locals

import focus.FocusDirectionEvent
import focus.FocusTarget
import focus.FocusUtils
import kotlin.jvm.internal.Lambda

class DirectionFilter(
    val direction: FocusDirectionEvent,
    val caseIndex: Int
) : Function1<Any?, Any>,
    Lambda<Any>(1) {

    // An undecided result lets the search continue.
    override fun invoke(p1: Any?): Any = when (caseIndex) {
        0 -> FocusUtils.allowsDirection(p1 as FocusTarget, direction.value) ?: true
        else -> FocusUtils.allowsDirection(p1 as FocusTarget, direction.value) ?: true
    }

}
