/*
 * Supplies the copy button's label as composable content. When the composer allows skipping, it
 * only calls L. Otherwise it renders the localized InviteFriendsPageCopy text through u1_2.a, with
 * x_2.e and a size of 14 from y0.c_2.I.
 */
package app.invitation

import F.b0_2
import androidx.compose.material3.u1_2
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import o0.x_2

object CopyButtonContent : L6.l_2<b0_2, W.m, Int, Unit> {
    override fun invoke(buttonScope: b0_2, composer: W.m, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            u1_2.a(stringResource(StringKey.InviteFriendsPageCopy, composer, 6), null, x_2.e, y0.c_2.I(14), P0.s_2.g, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026)
        }
    }
}
