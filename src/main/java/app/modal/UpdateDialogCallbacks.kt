package app.modal

import app.core.ServiceFactory
import app.core.UpdateInstallAction

/**
 * onDismiss uses app.core.ServiceFactory, unlike ShareLinkPasteCallbacks.
 */
data class UpdateDialogCallbacks(
    val onUpgrade: UpdateInstallAction,
    val onDismiss: ServiceFactory
)
