/*
 * Runs three animations together in the caller's scope and waits for all of them before writing a
 * final offset into valueState. The specs come from listState and from the x and y of the current
 * offset, and the end value comes from scaledOffset on progressState. The jobs are one
 * ProgressAnimationCoroutine plus AnimateFloatCoroutine of kinds 0 and 1.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class ProjectStartCoroutine(private val durationMs: Long, private val scale: Float, private val listState: W.f0_2, private val valueState: MutableState<Any?>, private val progressState: MutableState<Any?>) {

    suspend fun kotlinx.coroutines.CoroutineScope.invokeSuspend() {
        val progressSpec = z.e_2.a(listState.h())
        val panDuration = ContinueButtonRow.currentOffset(valueState).x
        val panSpec = z.e_2.a(panDuration)
        // valueState must hold an Offset here, or the cast throws.
        val pitchDuration = (valueState.value as Offset).y
        val pitchSpec = z.e_2.a(pitchDuration)
        val endPitch = ContinueButtonRow.scaledOffset(progressState, durationMs, scale)
        val jobs = listOf(
            launch {
                ProgressAnimationCoroutine(progressSpec, scale, listState, null, 0).invokeSuspend()
            },
            launch {
                AnimateFloatCoroutine(panSpec, endPitch, valueState, null, 0).invokeSuspend()
            },
            launch {
                AnimateFloatCoroutine(pitchSpec, endPitch, valueState, null, 1).invokeSuspend()
            })
        // Suspends until every job completes, so the final offset is written only after all three
        // animations end.
        jobs.joinAll()
        ContinueButtonRow.setOffset(valueState, ContinueButtonRow.scaledOffset(progressState, endPitch, scale))
    }
}
