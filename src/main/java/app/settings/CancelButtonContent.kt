/*
 * Composes the cancel label unless skipped, passing the localized common cancel string and the
 * composer to u1_2.a.
 */
package app.settings

import androidx.compose.material3.u1_2
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import functions.ComposableLambda3

/**
 * Label of the text button that cancels the dialog.
 */
object CancelButtonContent : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as W.m
        val changed = (changedObject as Number).toInt()
        // Same skip rule as the delete label: changed 16 masks to 16, so whether it skips then
        // depends on x().
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // The third argument is 0L here, and the trailing values are 0 and 131070.
            u1_2.a(
                stringResource(StringKey.CommonCancel, composer, 6), null, 0L, 0L, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
        }
        return Unit
    }
}
