/*
 * Keeps one UI state flow for the push-notification settings screen. It mirrors the push manager's
 * SDK-initialized and permission flows into that state, loads one page of project notifications
 * into it, and clears an error once it has been shown. Two collectors started in init run for the
 * view model's lifetime. onPermissionResult writes to the manager, and the manager's permission
 * flow then updates the state. Each update copies the current state value, so fields that a copy
 * does not name keep their values.
 */
package app.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.PushNotificationManager
import app.modal.ToastHelper
import com.selvedex.macaron.managers.PushPermissionState
import com.selvedex.macaron.shared.network.NetworkManager
import com.selvedex.macaron.shared.network.api.ProjectPushNotification
import com.selvedex.macaron.shared.network.models.GetUserProjectPushNotificationListReq
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PushNotificationSettingsViewModel : ViewModel() {
    /**
     * Construction throws IllegalStateException when getInstanceOrNull returns null, so the
     * manager must be set up before this view model is created.
     */
    private val pushNotificationManager: PushNotificationManager =
        PushNotificationManager.getInstanceOrNull()
            ?: throw IllegalStateException("PushNotificationManager not initialized. Call initialize(context) first.")

    /**
     * These two members are internal rather than private so that extension functions in the
     * module, such as toggleProjectNotification, can call the API and replace the state.
     */
    internal val api = ProjectPushNotification(NetworkManager.shared)

    internal val _uiState = MutableStateFlow(NotificationSettingsUiState())
    val uiState: StateFlow<NotificationSettingsUiState> = _uiState.asStateFlow()

    /**
     * loadNotifications requests page currentPage with pageSize entries, which starts as page 1
     * with 20 entries.
     */
    private var currentPage = 1L
    private val pageSize = 20L

    init {
        // 監聽 SDK 狀態變化
        viewModelScope.launch {
            pushNotificationManager.isSDKInitialized.collect { isInit ->
                _uiState.value = _uiState.value.copy(isSDKInitialized = isInit)
            }
        }

        // 監聽權限狀態變化
        viewModelScope.launch {
            // isPermissionGranted is true only for AUTHORIZED, so any other permission state
            // counts as not granted.
            pushNotificationManager.permissionStateFlow.collect { state ->
                _uiState.value = _uiState.value.copy(isPermissionGranted = state == PushPermissionState.AUTHORIZED)
            }
        }
    }

    /**
     * Loads the first page of the user's project push notifications. A failure keeps the current
     * list and leaves the reason in errorMessage.
     */
    fun loadNotifications() {
        viewModelScope.launch {
            // isLoading is set before the request, and the success, failure and exception paths
            // below each reset it to false.
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                val response = api.GetUserProjectPushNotificationList(
                    GetUserProjectPushNotificationListReq(page = currentPage, pageSize = pageSize)
                )
                if (response.success) {
                    // A successful response with null metadata replaces the list with an empty one
                    // rather than keeping the old list.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        notificationList = response.metadata?.projectPushNotificationList ?: emptyList()
                    )
                } else {
                    _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = response.message)
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = e.message)
            }
        }
    }

    /** The system permission answer goes to the manager; the collector above copies it into the state. */
    fun onPermissionResult(granted: Boolean) {
        pushNotificationManager.permissionState.value =
            if (granted) PushPermissionState.AUTHORIZED else PushPermissionState.DENIED
    }

    /** Shows the message as a toast, then clears it. */
    fun onMessageShown(message: String) {
        ToastHelper.show(message)
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
