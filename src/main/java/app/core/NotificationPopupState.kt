package app.core

/** Loading state of the server notification configs (ServerNotificationManager.popupState); ConfigLoaded and LoadError are its other states. */
sealed class NotificationPopupState {
    object Idle : NotificationPopupState()
    object Loading : NotificationPopupState()
}
