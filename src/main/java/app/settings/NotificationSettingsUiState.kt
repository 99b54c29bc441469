package app.settings

import com.selvedex.macaron.shared.network.models.GetUserProjectPushNotificationListReplyProjectPushNotification

/**
 * State of the notification settings page: the user's project push notifications, the load and
 * toggle progress, the push SDK and permission state, and an error to report once.
 */
data class NotificationSettingsUiState(
    val notificationList: List<GetUserProjectPushNotificationListReplyProjectPushNotification> = emptyList(),
    val isLoading: Boolean = false,
    val isToggling: Boolean = false,
    val togglingId: String? = null,
    val isSDKInitialized: Boolean = false,
    val isPermissionGranted: Boolean = false,
    val errorMessage: String? = null
)
