/*
 * Starts one of three coroutines on the view model's scope, chosen by index. Index 0 sets loading,
 * refreshes user info only for AUTHENTICATED or BEGINNER users, then refreshes app state. Index 1
 * refreshes app state on every auth state emission, and any other index does the same for every
 * saved language emission.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.managers.AuthState
import kotlinx.coroutines.launch

fun authSyncCoroutine(viewModel: DevSettingsViewModel, index: Int) {
    when (index) {
        0 -> {
            viewModel.viewModelScope.launch {
                try {
                    viewModel._uiState.value = viewModel._uiState.value.copy(isLoading = true)
                    val currentState = viewModel.authManager.authState.value
                    // Any other auth state skips the user-info update and goes straight to the
                    // refresh.
                    if (currentState == AuthState.AUTHENTICATED || currentState == AuthState.BEGINNER) {
                        viewModel.authManager.updateUserInfo()
                    }
                } catch (e: Exception) {
                    // Failures are ignored; the state is refreshed below either way
                }
                viewModel.refreshAppState()
            }
        }
        1 -> {
            viewModel.viewModelScope.launch {
                // The emitted value is ignored; each emission only triggers a refresh.
                viewModel.authManager.authState.collect {
                    viewModel.refreshAppState()
                }
            }
        }
        else -> {
            viewModel.viewModelScope.launch {
                viewModel.stringManager.savedLanguage.collect {
                    viewModel.refreshAppState()
                }
            }
        }
    }
}
