/*
 * Modal state pairing a network notification config model with confirm and dismiss handlers.
 */
package app.modal

import com.selvedex.macaron.shared.network.models.GetNotificationConfigReplyConfig

data class ServerNotificationFeature(
    val config: GetNotificationConfigReplyConfig,
    val callbacks: ServerNotificationCallbacks
) : ModalType()
