/*
 * Waits 300 ms when kind is 1, otherwise 150 ms, then runs the callback once.
 */
package app.ui.compose

internal class DelayedCallback(private val callback: Function0<Unit>, private val kind: Int) {

    suspend fun invokeSuspend() {
        kotlinx.coroutines.delay(if (kind == 1) {
            300L
        } else {
            150L
        })
        callback.invoke()
    }
}
