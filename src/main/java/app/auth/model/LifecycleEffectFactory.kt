/*
 * Builds the body of a Compose DisposableEffect that tracks an owner's lifecycle in two flags,
 * activity-active and compose-active, both starting true. A lifecycle observer updates the
 * activity flag and calls the matching callbacks. After pause, stop or destroy, it passes both
 * flags and the final cleanup to LifecycleCleanup.cleanupIfInactive. The returned
 * AcquisitionUpdate holds both flags, the owner, the observer and that cleanup.
 */
package app.auth.model

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class LifecycleEffectFactory(
    private val lifecycleOwner: LifecycleOwner,
    private val onActivityResume: () -> Unit,
    private val onComposeResume: () -> Unit,
    private val onPause: () -> Unit,
    private val onStop: () -> Unit,
    private val onDestroy: () -> Unit,
    private val onFinalCleanup: () -> Unit
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Ref holders let the observer lambda and the returned result read and change the same
        // flags.
        val isActivityActive = Ref.BooleanRef()
        isActivityActive.element = true
        val isComposeActive = Ref.BooleanRef()
        isComposeActive.element = true

        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    isActivityActive.element = true
                    onActivityResume()
                    // onActivityResume runs on every resume, but onComposeResume runs only while
                    // the compose flag is still true.
                    if (isComposeActive.element) {
                        onComposeResume()
                    }
                }
                Lifecycle.Event.ON_PAUSE -> {
                    isActivityActive.element = false
                    onPause()
                    LifecycleCleanup.cleanupIfInactive(isActivityActive, isComposeActive, onFinalCleanup)
                }
                Lifecycle.Event.ON_STOP -> {
                    isActivityActive.element = false
                    onStop()
                    LifecycleCleanup.cleanupIfInactive(isActivityActive, isComposeActive, onFinalCleanup)
                }
                Lifecycle.Event.ON_DESTROY -> {
                    isActivityActive.element = false
                    onDestroy()
                    LifecycleCleanup.cleanupIfInactive(isActivityActive, isComposeActive, onFinalCleanup)
                }
                else -> { /* ignore */ }
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        return AcquisitionUpdate(isComposeActive, lifecycleOwner, observer, isActivityActive, onFinalCleanup)
    }
}
