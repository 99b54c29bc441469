/*
 * Draws the icons inside the intent bar's buttons, choosing the drawing by kind and using enabled
 * either to dim an icon or to pick between two drawables. Every branch reads the changed flags
 * from the second argument. When (flags and 0xb) == 2 and composer.x() returns true, it calls
 * composer.L() and draws nothing. PhotoIntentBarContent builds this with kind 0 for its send
 * button, so changes to that branch show up there.
 */
package app.chat.intent

import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.ResourceIcon

class IntentBarIcons(
    val enabled: Boolean,
    val kind: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?) {
        // Kind 0 draws the send icon, 1 the keyboard or microphone toggle, and any other kind play
        // or pause (kind 2, the "New" badge, is NewBadge).
        when (kind) {
            0 -> {
                val composer = first as W.m
                if (((second as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, PollSubscriptionStatusContinuation.l)
                    val baseColor = PollSubscriptionStatusContinuation.D
                    // The send icon uses the same base color D and the same alpha rule (1.0
                    // enabled, 0.5 disabled) as the input's text style in PhotoIntentBarContent,
                    // so the icon and the text dim together.
                    val tint = o0.x_2.b(if (enabled) 1.0f else 0.5f, baseColor)
                    ResourceIcon(R.drawable.send_icon, "Send", modifier, o0.x_2(tint), false, composer, 24624, 0)
                }
            }

            1 -> {
                val composer = first as W.m
                if (((second as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val modifierCompanion = i0.l_2.a
                    // Here enabled picks the drawable instead of the tint: true shows keyboardicon
                    // and false shows microphoneicon. Both use a 24 size and the same fixed tint,
                    // and each branch sits in its own R(key) and p(false) pair with a distinct
                    // key.
                    if (enabled) {
                        val composerImpl = composer as W.q_2
                        composerImpl.R(-1212562866)
                        val modifier = androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f)
                        val tint = o0.s_2.e(4284045398L)
                        ResourceIcon(
                            R.drawable.keyboardicon, "\u5207\u6362\u5230\u952e\u76d8", modifier,
                            o0.x_2(tint), false, composerImpl, 28080, 0
                        )
                        composerImpl.p(false)
                    } else {
                        val composerImpl = composer as W.q_2
                        composerImpl.R(-1212263158)
                        val modifier = androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f)
                        val tint = o0.s_2.e(4284045398L)
                        ResourceIcon(
                            R.drawable.microphoneicon, "\u5207\u6362\u5230\u8bed\u97f3", modifier,
                            o0.x_2(tint), false, composerImpl, 28080, 0
                        )
                        composerImpl.p(false)
                    }
                }
            }

            else -> {
                val composer = first as W.m
                if (((second as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // True shows voice_pause and false shows voice_play. Unlike kind 0, the
                    // painter is drawn with the fixed color o0.x_2.i, which enabled does not
                    // scale.
                    val painter = q6.i_2.P(
                        if (enabled) R.drawable.voice_pause else R.drawable.voice_play,
                        0,
                        composer
                    )
                    val color = o0.x_2.i
                    androidx.compose.material3.X_2.a(
                        painter, null,
                        androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 24f), color, composer, 3512, 0
                    )
                }
            }
        }
    }
}
