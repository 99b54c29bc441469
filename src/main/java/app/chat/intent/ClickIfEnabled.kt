/*
 * Wraps a callback so it runs only when enabled and not busy, casting it to SendActionHandler for
 * kind 0 and to ActionRunner for any other kind.
 */
package app.chat.intent

import app.core.ActionRunner

class ClickIfEnabled(
    val enabled: Boolean,
    val busy: Boolean,
    val callback: Function0<Unit>,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val handler = callback as SendActionHandler
                if (enabled && !busy) handler.invoke()
            }

            else -> {
                val runner = callback as ActionRunner
                if (enabled && !busy) runner.invoke()
            }
        }
    }
}
