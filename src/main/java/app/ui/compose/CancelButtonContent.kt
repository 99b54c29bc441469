/*
 * Supplies a cancel button's label as a singleton composable lambda over a RowScope, a Composer
 * and change flags, and skips work when the composer allows it.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.theme.AppFonts
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource

object CancelButtonContent : (RowScope, Composer, Int) -> Unit {

    override fun invoke(
        scope: RowScope,
        composer: Composer,
        flags: Int,
    ) {
        if ((flags and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reads CommonCancel through stringResource with this composer and hands it to u1_2.a
            // with the secondary font family; every other argument is a constant.
            androidx.compose.material3.u1_2.a(
                stringResource(StringKey.CommonCancel, composer, 6),
                null, 0L, 0L, null, AppFonts.SecondaryFontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 1572864, 0, 131006
            )
        }
    }
}
