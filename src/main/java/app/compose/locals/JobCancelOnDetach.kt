/*
 * Cancels a coroutine Job when its View detaches, unregistering itself first so it fires once;
 * attaching does nothing.
 */
package app.compose.locals

import android.view.View
import kotlinx.coroutines.Job

class JobCancelOnDetach(val job: Job) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) = Unit
    override fun onViewDetachedFromWindow(view: View) {
        view.removeOnAttachStateChangeListener(this)
        job.cancel()
    }
}
