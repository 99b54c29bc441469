package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.auth.ActionDispatcher
import com.selvedex.macaron.ui.components.versionFooter

/**
 * Version footer row of the settings list.
 */
internal class SettingsBannerItemContent(private val state: SettingsUiState) {
    @Composable
    fun LazyItemScope.invoke() {
        // The version text comes from the state given at construction, not from a live flow.
        versionFooter(
            state.appVersion,
            ActionDispatcher(29),
            VersionFooterAction(0),
            null
        )
    }
}
