/*
 * A click action that calls onSelectClick once for any variant value.
 */
package app.settings

import app.chat.intent.DispatchAction

class SelectClickAction(
    val onSelectClick: DispatchAction,
    val variant: Int,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> onSelectClick()
            else -> onSelectClick()
        }
    }
}
