/*
 * Composes the account-deletion label unless skipped, passing the localized delete string and the
 * composer to u1_2.a.
 */
package app.settings

import androidx.compose.material3.u1_2
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import functions.ComposableLambda3

/**
 * Label of the text button that deletes the account.
 */
object AccountDeleteButtonContent : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as W.m
        val changed = (changedObject as Number).toInt()
        // Skips only when the flags masked by 0x51 equal 16 and x() is true; changed 0x11 masks to
        // 0x11, so it composes.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // Unlike the cancel label, this passes o0.x_2.f as the third argument, with 384 and
            // 131066.
            u1_2.a(
                stringResource(StringKey.AccountSettingsPageDelete, composer, 6), null,
                o0.x_2.f, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066
            )
        }
        return Unit
    }
}
