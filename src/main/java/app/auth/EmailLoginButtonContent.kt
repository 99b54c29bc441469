/*
 * Draws the inside of an email sign-in button: a row holding the email_login drawable, described
 * as "Email", followed by the localized AuthPageUseEmail text with a fontSize built from 16. It is
 * invoked with a scope, a composer and a changed bitmask. When the mask test and the composer's
 * x() allow it, it only calls L(). Otherwise it starts a row node, sets its measure policy, local
 * map, key hash and modifier, emits the icon and the text as children, and ends with p(true).
 */
package app.auth

import androidx.compose.material3.u1_2
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

object EmailLoginButtonContent : L6.l_2<F.b0_2, W.m, Int, Unit> {
    override fun invoke(
        scope: F.b0_2,
        composer: W.m,
        changed: Int
    ) {
        // Only bits 0x51 of changed matter here. For example, changed = 0x10 passes the mask test,
        // while 0x11 or 0x50 always take the full drawing branch.
        if ((changed and 0x51) == 0x10 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            // Row filling the button width with its children centered vertically
            val centerVertically = i0.b_2.k
            val arrangement = F.j_2.a
            val modifierCompanion = i0.l_2.a
            val rowModifier = androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f)
            val measurePolicy = F.Y_2.a(arrangement, centerVertically, composer, 54)
            val composerImpl = composer as W.q_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materializedModifier = i0.a_2.c(composer, rowModifier)
            val nodeFactory = androidx.compose.ui.node.j_2.b
            // V() runs before the node is set up. The composer's O flag then chooses between
            // building a node with l(nodeFactory) and calling e0().
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
            val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
            // The hash read from P before V() is written only when O is set or when G() holds a
            // different value. Otherwise the stored one is left as it is.
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.d_2.H(composer, materializedModifier, androidx.compose.ui.node.j_2.c)
            androidx.compose.material3.X_2.a(
                q6.i_2.P(R.drawable.email_login, 0, composer),
                "Email",
                androidx.compose.foundation.layout.d_2.g(modifierCompanion, 20),
                o0.x_2.i,
                composer,
                3512,
                0
            )
            val text = stringResource(StringKey.AuthPageUseEmail, composer, 6)
            val color = o0.x_2.b
            val fontSize = y0.c_2.I(16)
            val fontWeight = P0.s_2.f
            u1_2.a(
                text,
                androidx.compose.foundation.layout.a_2.i(-10, 0.0f, 2, F.b0_2.a(modifierCompanion)),
                color,
                fontSize,
                fontWeight,
                null,
                0L,
                null,
                U0.f_2(3),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200064,
                0,
                130512
            )
            // Closes the row after both children, so the icon and text emitted above belong to it.
            composerImpl.p(true)
        }
    }
}
