/*
 * Logs the user out in a coroutine. It tracks the click, hides the sign-out dialog, shows loading
 * and awaits authManager.logout, then clears loading. Any exception, including one from tracking,
 * clears loading, hides the dialog and stores the error message.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import kotlinx.coroutines.launch

fun logoutCoroutine(viewModel: DevSettingsViewModel) {
    viewModel.viewModelScope.launch {
        try {
            MixpanelManager.shared.trackEvent(MixpanelEvent.ClickSettingsLogout)
            viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = true, showSignOutDialog = false)
            viewModel.authManager.logout()
            viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = false)
        } catch (e: Exception) {
            viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = false, errorMessage = e.message, showSignOutDialog = false)
        }
    }
}
