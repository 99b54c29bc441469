package app.auth

import E0.A0_2
import E0.g1_2
import kotlinx.coroutines.delay

/** After a 300 ms delay, triggers the focus target and then the keyboard controller, if any. */
suspend fun delayedCleanupCoroutine(
    focusTarget: m0.q_2,
    manager: g1_2?
) {
    // If the coroutine is cancelled during the wait, neither call runs.
    delay(300L)
    focusTarget.b()
    if (manager != null) {
        (manager as A0_2).b()
    }
}
