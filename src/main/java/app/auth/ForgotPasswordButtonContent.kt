/*
 * Renders the forgot-password button label: the localized AuthPageForgotPassword text in a colour
 * that o0.x_2.b builds from 0.5f and a fixed colour value. As with the email button content, it
 * only calls L() when changed masked with 0x51 equals 0x10 and the composer's x() returns true.
 */
package app.auth

import androidx.compose.material3.u1_2
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

object ForgotPasswordButtonContent : L6.l_2<F.b0_2, W.m, Int, Unit> {
    override fun invoke(
        scope: F.b0_2,
        composer: W.m,
        changed: Int
    ) {
        if ((changed and 0x51) == 0x10 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            u1_2.a(
                stringResource(StringKey.AuthPageForgotPassword, composer, 6),
                null,
                o0.x_2.b(0.5f, o0.s_2.e(4278190080L)),
                y0.c_2.I(14),
                null,
                null,
                0L,
                U0.g_2.c,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                100666752,
                0,
                130802
            )
        }
    }
}
