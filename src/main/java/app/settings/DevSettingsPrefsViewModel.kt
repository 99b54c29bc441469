package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.selvedex.macaron.shared.managers.StorageManager

/** The developer settings page's toggles, as stored under FeatureToggle's keys, and the last error. */
data class DevSettingsUiState(
    val isDeveloperModeEnabled: Boolean = false,
    val isFeedbackEnabled: Boolean = false,
    val isForceBeginnerModeEnabled: Boolean = false,
    val error: String? = null
)

/**
 * View model of the developer settings page (DeveloperSettingsScreen). The toggles are read and
 * written by featureToggleCoroutine through [preferences]; uiStateCheck flips one of them.
 */
class DevSettingsPrefsViewModel(
    val preferences: StorageManager = StorageManager.shared
) : ViewModel() {

    val mutableUiState: MutableState<DevSettingsUiState> = mutableStateOf(DevSettingsUiState())

    init {
        // Loads the stored toggle states.
        featureToggleCoroutine(this, 0)
    }
}
