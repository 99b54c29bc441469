package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3

/**
 * Settings entry that opens the voice settings.
 */
object VoiceSettingsItem : ComposableLambda3 {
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
            // Action id 3. The icon and string key are the only other values that differ from the
            // account entry.
            SettingsComponents.SettingsItem(
                R.drawable.voice_setting_icon, null, null,
                stringResource(StringKey.SettingsPageVoiceSetting, composer, 6), null,
                null, true, false, false, true, SettingsItemAction(3), null, composer, 1572864, 54, 5046
            )
        }
        return Unit
    }
}
