/*
 * Supplies a three-argument composable that ignores p1, takes the composer from p2 and the flags
 * from p3, and passes the CommunityPageRetry string to u1_2.a.
 */
package app.categorydetail

import androidx.compose.material3.u1_2
import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt
import com.selvedex.macaron.shared.i18n.StringKey

/**
 * RetryTextButton item.
 */
object RetryTextButtonLambda : L6.l_2<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as W.m
        val changed = (p3 as Number).toInt()
        // For example, flags 16 or 20 both give 16 after masking with 0x51, so L() is called if
        // x() also holds.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            (composer as W.q_2).L()
        } else {
            u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.CommunityPageRetry.INSTANCE, composer, 6), null,
                0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
        return Unit
    }
}
