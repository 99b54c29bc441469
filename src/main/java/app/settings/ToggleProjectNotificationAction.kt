/*
 * Turns one project's push notification on or off. It marks the item as toggling, sends an
 * analytics event, calls the open or close endpoint and, on success, updates only the matching
 * list entry's isOpen. The success, failure and exception paths each clear isToggling and
 * togglingId, so the row that was being changed is released again.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.CloseUserProjectPushNotificationReq
import com.selvedex.macaron.shared.network.models.OpenUserProjectPushNotificationReq
import kotlinx.coroutines.launch

/**
 * 切換專案推送通知
 */
fun PushNotificationSettingsViewModel.toggleProjectNotification(
    notificationId: String,
    isSubscribe: Boolean
) {
    viewModelScope.launch {
        // The try block also covers the analytics call, so an exception thrown there skips the
        // request and goes to the catch.
        try {
            _uiState.value = _uiState.value.copy(
                isToggling = true,
                togglingId = notificationId
            )

            // 發送開關事件到 Mixpanel
            MixpanelManager.shared.trackEvent(
                event = MixpanelEvent.ClickSettingsNotificationSwitch(
                    projectId = notificationId,
                    isActive = isSubscribe
                )
            )

            // The analytics event has already been sent at this point, so it is recorded even when
            // this request fails. When isSubscribe is true the Open endpoint is called, and when
            // it is false the Close endpoint is called.
            val response = if (isSubscribe) {
                api.OpenUserProjectPushNotification(
                    OpenUserProjectPushNotificationReq(notificationId)
                )
            } else {
                api.CloseUserProjectPushNotification(
                    CloseUserProjectPushNotificationReq(notificationId)
                )
            }

            if (response.success) {
                // 更新本地狀態
                val updatedList = _uiState.value.notificationList.map { item ->
                    if (item.projectPushNotificationId == notificationId) {
                        // Only the entry with a matching id gets the new isOpen value. For
                        // example, turning on "a" in the list [a, b] copies a and keeps b as the
                        // same object. An id that is not in the list leaves every entry unchanged.
                        item.copy(isOpen = isSubscribe)
                    } else {
                        item
                    }
                }
                _uiState.value = _uiState.value.copy(
                    isToggling = false,
                    togglingId = null,
                    notificationList = updatedList
                )
            } else {
                // A fixed fallback message is used when the response carries no message.
                _uiState.value = _uiState.value.copy(
                    isToggling = false,
                    togglingId = null,
                    errorMessage = response.message ?: "切換通知狀態失敗"
                )
            }
        } catch (e: Exception) {
            // Unlike the fixed fallback message, this one appends the exception's own message
            // after the fixed text.
            _uiState.value = _uiState.value.copy(
                isToggling = false,
                togglingId = null,
                errorMessage = "切換通知狀態失敗: ${e.message}"
            )
        }
    }
}
