package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.PushNotificationManager
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.ProjectPushNotification
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PushNotificationSettingsViewModel : ViewModel() {
    /**
     * Creating this view model throws unless PushNotificationManager was initialized with a
     * context beforehand.
     */
    private val pushNotificationManager: PushNotificationManager =
        PushNotificationManager.getInstanceOrNull()
            ?: throw IllegalStateException("PushNotificationManager not initialized. Call initialize(context) first.")

    internal val api = ProjectPushNotification(NetworkManager.shared)

    internal val _uiState = MutableStateFlow(NotificationSettingsUiState())
    val uiState: StateFlow<NotificationSettingsUiState> = _uiState.asStateFlow()

    /**
     * Paging starts at page 1, 20 items per page.
     */
    private var currentPage = 1L
    private val pageSize = 20L

    init {
        // 監聽 SDK 狀態變化
        viewModelScope.launch {
            // These collectors live as long as viewModelScope. Each emission copies the current
            // state, so fields set elsewhere are kept.
            pushNotificationManager.isSDKInitialized.collect { isInit ->
                _uiState.value = _uiState.value.copy(isSDKInitialized = isInit)
            }
        }

        // 監聽權限狀態變化
        viewModelScope.launch {
            pushNotificationManager.isPermissionGranted.collect { isGranted ->
                _uiState.value = _uiState.value.copy(isPermissionGranted = isGranted)
            }
        }
    }

}
