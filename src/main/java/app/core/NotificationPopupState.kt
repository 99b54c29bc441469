package app.core

import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig

/** Loading state of the server notification configs (ServerNotificationManager.popupState). */
sealed class NotificationPopupState {
    object Idle : NotificationPopupState()
    object Loading : NotificationPopupState()
    /** Either config may be null. */
    data class ConfigLoaded(
        val featureConfig: GetNotificationConfigReplyConfig?,
        val playbookConfig: GetNotificationConfigReplyConfig?
    ) : NotificationPopupState()
    data class LoadError(val message: String) : NotificationPopupState()
}
