/*
 * Acts as a no-argument click callback for the developer settings view model. Each instance is
 * bound to one actionId and, when called, sets or clears a dialog flag in the shared state flow;
 * id 2 instead launches the logout coroutine in the view model's scope.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Click handler for the developer settings screen; [actionId] picks which dialog state to change.
 */
internal class SettingsActionUpdater(val actionId: Int, val viewModel: DevSettingsViewModel) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                viewModel._uiState.value = viewModel._uiState.value.copy(showLanguageSelector = true)
            }
            1 -> {
                viewModel._uiState.value = viewModel._uiState.value.copy(showSignOutDialog = true)
            }
            2 -> {
                viewModel.viewModelScope.launch {
                    logoutCoroutine(viewModel)
                }
            }
            3 -> {
                viewModel._uiState.value = viewModel._uiState.value.copy(showSignOutDialog = false)
            }
            else -> {
                viewModel._uiState.value =
                    viewModel._uiState.value.copy(showLanguageSelector = false)
            }
        }
    }
}
