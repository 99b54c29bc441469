package app.auth.model

import app.futures.OutcomeListener
import app.services.EmojiFontLoader
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The screen's action runner: [clock] tells the time of each action and [scope] runs its work. */
class ChannelInfo(@JvmField val clock: ChatSdkHelper, @JvmField val scope: CoroutineScope) {

    /**
     * Runs [task] in [scope]. Its outcome goes to EmojiFontLoader's outcome handlers: a result is
     * logged, a failure logged and shown as an error toast ("Error: " + message); a cancellation is
     * passed on.
     */
    fun execute(task: suspend () -> Any?) {
        scope.launch {
            val outcome: OutcomeListener = EmojiFontLoader(AuthManager.shared.applicationContext!!, 0)
            try {
                outcome.onSuccess(task())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                outcome.onFailure(e)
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
