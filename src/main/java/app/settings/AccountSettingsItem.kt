package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3

/**
 * Settings entry that opens the account settings.
 */
object AccountSettingsItem : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as W.m
        val changed = (changedObject as Number).toInt()
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // Action id 2 handles clicks here. Unlike the language entry, no value text is passed.
            SettingsComponents.SettingsItem(
                R.drawable.ic_account_settings, null, null,
                stringResource(StringKey.SettingsPageAccountSettings, composer, 6),
                null, null, true, false, false, true, SettingsItemAction(2), null, composer, 1572864, 54, 5046
            )
        }
        return Unit
    }
}
