package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3

/**
 * Settings entry for the language, showing the current language as its value.
 */
class LanguageSettingsItem(
    val state: SettingsState,
    val onClick: SettingsCallback
) : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as W.m
        val changed = (changedObject as Number).toInt()
        // The skip check reads only changedObject, not state. A new languageName shows only when
        // this runs without skipping.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            // Clicks go to the injected onClick instead of a SettingsItemAction. The fifth
            // argument shows state.languageName as the value.
            SettingsComponents.SettingsItem(
                R.drawable.ic_global, null, null,
                stringResource(StringKey.SettingsPageLanguage, composer, 6), state.languageName, null,
                true, false, false, true, onClick, null, composer, 1572864, 6, 5030
            )
        }
        return Unit
    }
}
