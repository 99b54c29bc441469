/*
 * Supplies a bold, localized delete label for a button row, coloured with a fixed ARGB value. It
 * uses the same skip check and composer bridging as the cancel label, and it does not use the row
 * scope.
 */
package app.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.shared.i18n.StringKey

internal object DeleteButtonLabel : Function3<RowScope, Composer?, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer?, changed: Int) {
        // Same early exit as the other labels: masked flags of 16 together with a skipping
        // composer end the group without drawing.
        if ((changed and 0x51) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // invoke itself is not composable, so the label is a composable lambda run with this composer.
        val content: @Composable () -> Unit = {
            Text(
                stringResource(StringKey.WebAppBrowserDelete),
                color = Color(4293147393L),
                fontWeight = FontWeight.Bold
            )
        }
        // The content flags are passed as 0, so the inner lambda receives no change information
        // from the caller.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer!!, 0)
    }
}
