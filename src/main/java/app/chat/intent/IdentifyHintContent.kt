/*
 * Draws a localized hint for an input field, then invokes the content lambda passed as the first
 * argument. The hint appears only when text is empty, at full alpha when enabled and half alpha
 * when not. The changed flags come from the third argument, and only their low bits are forwarded
 * to content.
 */
package app.chat.intent

import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

class IdentifyHintContent(
    val text: String,
    val enabled: Boolean
) : L6.l_2 {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        val content = p0 as Function2<Any?, Any?, Any?>
        val composer = p1 as W.m
        var changed = (p2 as Number).toInt()
        // If the content bits (0xe) are unset, they are filled from composer.h(content): 4 when it
        // returns true, 2 otherwise.
        if ((changed and 0xe) == 0) {
            changed = changed or if ((composer as W.q_2).h(content)) 4 else 2
        }
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x5b) == 18 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            val composerImpl = composer as W.q_2
            composerImpl.R(2112209355)
            // Placeholder hint shown only while the field is empty
            if (text.length == 0) {
                val hint = stringResource(StringKey.AgentChatViewIdentifyOrEditPictures, composerImpl, 6)
                val hintColor = PollSubscriptionStatusContinuation.E
                androidx.compose.material3.u1_2.a(
                    hint, null, o0.x_2.b(if (enabled) 1.0f else 0.5f, hintColor),
                    PollSubscriptionStatusContinuation.k, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 0, 0, 131058
                )
            }
            composerImpl.p(false)
            // Content runs whether or not the hint was drawn and receives only the masked content
            // bits, so a non-empty field still shows its content.
            content.invoke(composerImpl, changed and 0xe)
        }
        return Unit
    }
}
