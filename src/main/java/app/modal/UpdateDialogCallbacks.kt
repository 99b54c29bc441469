package app.modal

/**
 * onUpgrade starts the upgrade; onDismiss runs when the dialog is closed without upgrading.
 */
data class UpdateDialogCallbacks(
    val onUpgrade: () -> Unit,
    val onDismiss: () -> Unit
)
