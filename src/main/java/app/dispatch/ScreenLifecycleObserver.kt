/*
 * Reacts to one lifecycle event, chosen by kind. Kind 0 records a page view with the captured
 * pathname and map on every ON_RESUME, and kind 1 removes a menu provider on ON_DESTROY. Any other
 * kind installs a back-invoked dispatcher into a holder on ON_CREATE. All other events are
 * ignored.
 */
package app.dispatch

import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.backhandling.BackInvokerHelper
import app.backhandling.ComponentActivityRef
import app.backhandling.OnBackDispatcherHolder

class ScreenLifecycleObserver(
    val kind: Int,
    val captured1: Any?,
    val captured2: Any?,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> if (event == Lifecycle.Event.ON_RESUME) {
                val pathname = captured1 as String
                val map = captured2 as Map<*, *>?
                PageViewTracker.trackPageView(pathname, map)
            }
            1 -> {
                val obj = captured1 as MenuHostHelper
                val callback = captured2 as MenuProvider?
                if (event == Lifecycle.Event.ON_DESTROY) {
                    obj.removeMenuProvider(callback)
                }
            }
            else -> if (event == Lifecycle.Event.ON_CREATE) {
                val hostWeak = captured1 as OnBackDispatcherHolder
                val activityRef = captured2 as ComponentActivityRef
                // The dispatcher is stored on the holder before updateInvokerState runs with the
                // holder's current hasEnabledCallbacks.
                val dispatcher = BackInvokerHelper.INSTANCE.getOnBackInvokedDispatcher(activityRef)
                hostWeak.invoker = dispatcher
                hostWeak.updateInvokerState(hostWeak.hasEnabledCallbacks)
            }
        }
    }
}
