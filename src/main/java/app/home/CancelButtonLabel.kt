package app.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.i18n.StringKey

/**
 * Row content for a cancel button: a gray localized label, with the same skip rule as
 * DeleteButtonLabel.
 */
internal object CancelButtonLabel : Function3<RowScope, Composer?, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer?, changed: Int) {
        if ((changed and 0x51) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        Text(
            stringResource(StringKey.CommonCancel),
            color = Color.Gray
        )
    }
}
