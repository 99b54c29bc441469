/*
 * Confirm and dismiss handlers shared by both server notification modal types.
 */
package app.modal

data class ServerNotificationCallbacks(
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit
)
