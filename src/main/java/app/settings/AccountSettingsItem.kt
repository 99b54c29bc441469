package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.selvedex.macaron.ui.components.settingsItem

/**
 * Settings entry that opens the account settings.
 */
object AccountSettingsItem : Function3<Any, Any, Any, Any> {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as Composer
        val changed = (changedObject as Number).toInt()
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Action id 2 handles clicks here. Unlike the language entry, no value text is passed.
            // invoke itself is not composable, so the row is a composable lambda run with this
            // composer.
            val content: @Composable () -> Unit = {
                settingsItem(
                    R.drawable.ic_account_settings, null, "icons",
                    stringResource(StringKey.SettingsPageAccountSettings),
                    null, null, true, false, false, true, SettingsClickAction(2), Modifier
                )
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer, 0)
        }
        return Unit
    }
}
