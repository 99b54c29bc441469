/*
 * Starts a kind-0 ProjectPollingCoroutine that may record a press in owner.value, then reads a
 * Boolean outcome from context. What it emits depends on whether that job has already finished.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class LaunchAndAwaitCoroutine(
    private val context: C.a0_2,
    private val timeoutMillis: Long,
    private val source: E.k_2,
    private val owner: AccountUiState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val job: Job = scope.launch(block = ProjectPollingCoroutine(owner, timeoutMillis, source, 0))
        val isSuccess = (context as C.d0_2).c() as Boolean

        // The job has finished, so the press it recorded, if any, is followed by E.n on success or
        // by E.l_2 otherwise.
        if (!job.isActive) {
            val press = owner.value
            if (press != null) {
                val interaction: E.j_2 = if (isSuccess) E.n(press) else E.l_2(press)
                source.a(interaction)
            }
            owner.value = null
            return
        }

        // The job is still running, so it has emitted nothing yet. It is cancelled and awaited
        // before anything is emitted. owner.value ends null on every path.
        job.cancelAndJoin()

        if (!isSuccess) {
            owner.value = null
            return
        }

        // the press was never emitted while the delayed job ran, so emit it together with its release
        val press = E.m(timeoutMillis)
        val release = E.n(press)
        source.a(press)
        source.a(release)
        owner.value = null
    }
}
