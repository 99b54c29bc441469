/*
 * Switches the app language in a coroutine after tracking the change under the language's display
 * name. Any exception is stored as the UI error message.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import kotlinx.coroutines.launch

fun setLanguageCoroutine(viewModel: DevSettingsViewModel, languageCode: String) {
    viewModel.viewModelScope.launch {
        try {
            val stringManager = viewModel.stringManager
            // Falls back to the raw code when it is not in the supported list, so an unknown "xx"
            // is tracked as "xx".
            val languageDisplayName = stringManager.getSupportedLanguages().find { it.code == languageCode }?.displayName ?: languageCode
            MixpanelManager.shared.trackEvent(MixpanelEvent.SwitchLanguage(languageDisplayName))
            stringManager.setLanguage(languageCode)
        } catch (e: Exception) {
            viewModel._uiState.value = viewModel._uiState.value.copy(errorMessage = e.message)
        }
    }
}
