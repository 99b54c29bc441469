/*
 * Counts a shared Compose counter down in one-second steps and sets finishedState once it reaches
 * zero. Mode 0 takes one step per call, so the caller must run it again, while any other mode
 * loops until it is done.
 */
package app.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// File: app/auth/CountdownTask.kt
class CountdownTask(
    val switchId: Int,
    val finishedState: MutableState<Boolean>,
    val counter: MutableIntState
) {
    /**
     * Selects mode 0, the single-step mode.
     */
    constructor(counter: MutableIntState, finishedState: MutableState<Boolean>) : this(0, finishedState, counter)

    suspend fun invokeSuspend(): Any? = when (switchId) {
        0 -> {
            // Counts down a single step per run
            if (counter.intValue <= 0) {
                // The finished flag is set only on the run after the counter reaches zero, so a
                // counter of 1 needs two runs.
                finishedState.value = true
            } else {
                delay(1000L)
                counter.intValue--
            }
            Unit
        }
        else -> {
            // Does nothing if already finished; otherwise a counter of 3 waits three seconds to
            // reach 0, and a counter at 0 or below sets finished at once.
            if (!finishedState.value) {
                while (counter.intValue > 0) {
                    delay(1000L)
                    counter.intValue--
                }
                finishedState.value = true
            }
            Unit
        }
    }
}
