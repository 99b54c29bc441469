/*
 * Modal state with the same config and handler shape as ServerNotificationFeature, kept as a
 * distinct type.
 */
package app.modal

import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig

data class ServerNotificationPlaybook(
    val config: GetNotificationConfigReplyConfig,
    val callbacks: ServerNotificationCallbacks
) : ModalType()
