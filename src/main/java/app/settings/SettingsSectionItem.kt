/*
 * Composes a full-width box padded on all sides that holds InviteFriendsBanner, which receives
 * SettingsClickAction(1).
 */
package app.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.ui.components.InviteFriendsBanner

/**
 * Full-width padded box holding a section button.
 */
object SettingsSectionItem : Function3<Any, Any, Any, Any> {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as Composer
        val changed = (changedObject as Number).toInt()
        // Changed 16 masks to 16, so it skips to the group end when composer.skipping is true;
        // 0x50 masks to 80 and composes.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Passed as start, top, end and bottom: 24 on the left and right and 32 above and
            // below, so a row 360 wide leaves 312 for the banner.
            val horizontal = 24.dp
            val vertical = 32.dp
            // invoke itself is not composable, so the box is a composable lambda run with this
            // composer.
            val content: @Composable () -> Unit = {
                Box(Modifier.fillMaxWidth().padding(horizontal, vertical, horizontal, vertical)) {
                    InviteFriendsBanner(SettingsClickAction(1), Modifier)
                }
            }
            // The lambda is invoked through the (Composer, Int) form with 0 as its flags.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer, 0)
        }
        return Unit
    }
}
