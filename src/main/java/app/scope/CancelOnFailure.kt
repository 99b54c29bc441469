/*
 * Reacts to a job completion only when it carries a throwable: kind 0 cancels the owner's scope,
 * and any other kind sends a failure event through the owner's events.
 */
package app.scope

import app.events.ErrorEvent
import app.lifecycle.LifecycleCallback
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.cancel

internal class CancelOnFailure private constructor(
    private val kind: Int,
    private val owner: AnimationCompleteListener,
) : Lambda<Unit>(
    arity = 1,
), Function1<Throwable?, Unit> {
    constructor(owner: AnimationCompleteListener) : this(0, owner)

    constructor(owner: AnimationCompleteListener, callback: LifecycleCallback) : this(1, owner)

    /**
     * A null argument means normal completion and does nothing in either branch.
     */
    override fun invoke(p1: Throwable?) {
        when (kind) {
            0 -> {
                if (p1 != null) {
                    owner.scope.cancel()
                }
            }
            else -> {
                if (p1 != null) {
                    owner.events.send(
                        event = ErrorEvent.FAILURE,
                    )
                }
            }
        }
    }
}
