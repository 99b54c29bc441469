// Stand-in for Material Components' SwipeDismissBehavior (com.google.android.material), which is not on the
// class path here. Only the members the app calls; swipeDirection is a plain field, as the library keeps it.
package com.google.android.material.behavior

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** Lets a view be swiped away. [swipeDirection]: 0 start to end, 1 end to start, 2 either way. */
open class SwipeDismissBehavior<V : View> : CoordinatorLayout.Behavior<V>() {
    @JvmField
    var swipeDirection: Int = SWIPE_DIRECTION_ANY

    /** Whether [view] may be swiped away; every view may, unless a subclass says otherwise. */
    open fun canSwipeDismissView(view: View): Boolean = true

    companion object {
        const val SWIPE_DIRECTION_START_TO_END = 0
        const val SWIPE_DIRECTION_END_TO_START = 1
        const val SWIPE_DIRECTION_ANY = 2
    }
}
