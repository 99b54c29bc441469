package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3

/**
 * Settings entry that opens the notification settings.
 */
object NotificationSettingsItem : ComposableLambda3 {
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
            // Action id 4. The drawable name is used as it stands, so renaming the resource means
            // changing this reference too.
            SettingsComponents.SettingsItem(
                R.drawable.notifation_settings_icon, null, null,
                stringResource(StringKey.SettingsPageNotificationSettings, composer, 6),
                null, null, true, false, false, true, SettingsItemAction(4), null, composer, 1572864, 54, 5046
            )
        }
        return Unit
    }
}
