/*
 * Popup state holding the loaded feature and playbook notification configs, each possibly null.
 */
package app.core

import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig

data class ConfigLoaded(
    val featureConfig: GetNotificationConfigReplyConfig?,
    val playbookConfig: GetNotificationConfigReplyConfig?
) : NotificationPopupState()
