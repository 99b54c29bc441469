/*
 * Runs the wrapped callback only when the flag matches the kind: kind 0 fires when the flag is
 * false, and any other kind fires when it is true.
 */
package app.chat.intent

class ConditionalCallback(
    private val flag: Boolean,
    private val callback: () -> Unit,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                if (!flag) {
                    callback()
                }
            }
            else -> {
                if (flag) {
                    callback()
                }
            }
        }
    }
}
