package app.settings

import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.selvedex.macaron.ui.components.settingsItem

/**
 * Settings entry for the language, showing the current language as its value.
 */
class LanguageSettingsItem(
    val state: SettingsUiState,
    val onClick: () -> Unit
) : Function3<Any, Any, Any, Any> {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as Composer
        val changed = (changedObject as Number).toInt()
        // The skip check reads only changedObject, not state. A new currentLanguage shows only when
        // this runs without skipping.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Clicks go to the injected onClick instead of a SettingsClickAction. The fifth
            // argument shows state.currentLanguage as the value.
            // invoke itself is not composable, so the row is a composable lambda run with this
            // composer.
            val content: @Composable () -> Unit = {
                settingsItem(
                    R.drawable.ic_global, null, "icons",
                    stringResource(StringKey.SettingsPageLanguage),
                    state.currentLanguage, null, true, false, false, true, onClick, Modifier
                )
            }
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit).invoke(composer, 0)
        }
        return Unit
    }
}
