package app.auth.model

import android.util.Log
import app.modal.ToastHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The screen's action runner: [clock] tells the time of each action and [scope] runs its work. */
class ChannelInfo(@JvmField val clock: ChatSdkHelper, @JvmField val scope: CoroutineScope) {

    /**
     * Runs [task] in [scope]. A failure is logged and shown as an error toast with its message
     * ("Error: " + message); a cancellation is passed on.
     */
    fun execute(task: suspend () -> Any?) {
        scope.launch {
            val startedAt = clock.now()
            try {
                val result = task()
                Log.d("SafeAction", "Fulfilled: $result (${clock.now() - startedAt} ms)")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e("SafeAction", "Rejected: ${e.message}", e)
                ToastHelper.showError("Error: " + (e.message ?: "Unknown error"))
            }
        }
    }

    /** A click action that runs [task] through [execute]. */
    fun createAction(task: suspend () -> Any?): () -> Unit = { execute(task) }

    companion object {
        @JvmStatic
        fun execute(state: ChannelInfo, task: suspend () -> Any?) = state.execute(task)

        @JvmStatic
        fun createAction(state: ChannelInfo, task: suspend () -> Any?): () -> Unit = state.createAction(task)
    }
}
