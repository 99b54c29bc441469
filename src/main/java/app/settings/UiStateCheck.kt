/*
 * Flips one developer toggle based on its current value in the passed state. Index 0 only disables
 * developer mode, index 1 toggles project-list feedback, and any other index toggles forced
 * beginner mode. The direction comes from the caller's uiState, not from the view model's own
 * state.
 */
package app.settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun uiStateCheck(viewModel: DevSettingsPrefsViewModel, index: Int, uiState: MutableState<DevSettingsUiState>) {
    when (index) {
        0 -> {
            if (uiState.value.isDeveloperModeEnabled) {
                // launch only defers the call, because those featureToggleCoroutine branches run
                // synchronously.
                viewModel.viewModelScope.launch { featureToggleCoroutine(viewModel = viewModel, index = 1) }
            }
        }
        1 -> {
            if (uiState.value.isFeedbackEnabled) {
                viewModel.viewModelScope.launch { featureToggleCoroutine(viewModel = viewModel, index = 2) }
            } else {
                viewModel.viewModelScope.launch { featureToggleCoroutine(viewModel = viewModel, index = 4) }
            }
        }
        else -> {
            if (uiState.value.isForceBeginnerModeEnabled) {
                viewModel.viewModelScope.launch { featureToggleCoroutine(viewModel = viewModel, index = 3) }
            } else {
                viewModel.viewModelScope.launch { featureToggleCoroutine(viewModel = viewModel, index = 5) }
            }
        }
    }
}
