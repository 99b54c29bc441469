/*
 * Draws the content of the open-project button: a progress indicator while the shared showLoading
 * value is true, otherwise the localized GroupChatPageOpen label in the theme font.
 * ChatItemRenderer keeps one showLoading object in the composer's slots and passes that object
 * both to this lambda and to the button's click handler. Whatever Boolean is stored in it
 * therefore decides which of the two branches is drawn.
 */
package app.chat.segments

import androidx.compose.material3.L0_2
import androidx.compose.material3.u1_2
import app.theme.ComposeTextColor
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

class ButtonContentLambda(
    @JvmField val showLoading: W.c0_2,
) : L6.l_2 {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val composer = p2 as W.m
        val changed = (p3 as Number).toInt()

        // When the masked flags equal 16 and x() returns true, only L() runs and neither branch is
        // drawn.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else if (showLoading.value as Boolean) {
            // Spinner while the project is being opened
            val composerImpl = composer as W.q_2
            // Each branch sits between R with its own key and a closing p(false), so the two
            // branches use different keys.
            composerImpl.R(499097536)
            L0_2.b(
                androidx.compose.foundation.layout.d_2.g(i0.l_2.a, 20f),
                o0.s_2.e(4280953385L),
                2f,
                0L,
                0,
                composerImpl,
                438,
                24
            )
            composerImpl.p(false)
        } else {
            val composerImpl = composer as W.q_2
            composerImpl.R(499409179)
            u1_2.a(
                stringResource(StringKey.GroupChatPageOpen, composerImpl, 6),
                null,
                0L,
                y0.c_2.I(15),
                P0.s_2.f,
                ComposeTextColor.fontFamily,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composerImpl,
                1772544,
                0,
                130966
            )
            composerImpl.p(false)
        }
        return Unit
    }
}
