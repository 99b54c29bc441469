/*
 * IME action that calls onSend only when enabled, not busy, and text is not blank.
 */
package app.chat.intent

class SendOnImeAction(
    val enabled: Boolean,
    val text: String,
    val busy: Boolean,
    val onSend: SendActionHandler
) : Function1<M.f0_2, Unit> {
    override fun invoke(scope: M.f0_2) {
        if (enabled && text.isNotBlank() && !busy) onSend.invoke()
    }
}
