package app.chat.intent

import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.ResourceIcon

class IntentBarIcons(
    val enabled: Boolean,
    val kind: Int
) : Function2<Any?, Any?, Unit> {

    override fun invoke(first: Any?, second: Any?) {
        // Kind 0 draws the send icon, 1 the keyboard or microphone toggle, 2 the "New" badge, and
        // any other kind play or pause.
        when (kind) {
            0 -> {
                val composer = first as W.m
                // (second and 0xb) == 2 needs bit 1 set and bits 0 and 3 clear: 2 and 6 pass, but
                // 3 and 10 do not.
                if (((second as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val modifier = androidx.compose.foundation.layout.d_2.g(i0.l_2.a, PollSubscriptionStatusContinuation.l)
                    val baseColor = PollSubscriptionStatusContinuation.D
                    // The tint keeps full alpha when enabled and drops to 0.5 when disabled.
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
                    // When enabled, the keyboard icon is shown. When disabled, the microphone icon
                    // is shown. Both have size 24 and the same tint.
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

            2 -> {
                val composer = first as W.m
                if (((second as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else if (enabled) {
                    val badgeModifier = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.d_2.c(
                            androidx.compose.foundation.layout.d_2.j(i0.l_2.a, 36f),
                            17f
                        ),
                        o0.s_2.e(4294327099L),
                        L.f_2.a(8.5f)
                    )
                    val measurePolicy = F.p_2.e(i0.b_2.e, false)
                    val composerImpl = composer as W.q_2
                    val compoundKey = composerImpl.P
                    val localMap = composerImpl.m()
                    val materialized = i0.a_2.c(composer, badgeModifier)
                    // Emit the badge's layout node
                    val factory = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    if (composerImpl.O) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setKeyHash = androidx.compose.ui.node.j_2.f
                    // The key hash is re-applied only when O is set or G() differs from
                    // compoundKey.
                    if (composerImpl.O || composerImpl.G() != compoundKey) {
                        A.j_2.s(compoundKey, composerImpl, compoundKey, setKeyHash)
                    }
                    W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
                    val fontSize = y0.c_2.I(10)
                    androidx.compose.material3.u1_2.a(
                        "New", null, o0.x_2.e, fontSize, P0.s_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 200070, 0, 131026
                    )
                    composerImpl.p(true)
                }
            }

            else -> {
                val composer = first as W.m
                if (((second as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // The pause drawable shows when enabled and the play drawable when disabled.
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
