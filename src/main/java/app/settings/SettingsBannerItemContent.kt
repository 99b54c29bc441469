/*
 * Renders the version footer inside a lazy list item, passing the version text from the given
 * settings state and two callback objects built from fixed ids.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.auth.ActionDispatcher
import com.selvedex.macaron.ui.components.VersionFooter

/**
 * Version footer row of the settings list.
 */
internal class SettingsBannerItemContent(private val state: SettingsUiState) {
    @Composable
    fun LazyItemScope.invoke() {
        VersionFooter(
            state.appVersion,
            ActionDispatcher(29),
            SettingsClickAction(0),
            Modifier
        )
    }
}
