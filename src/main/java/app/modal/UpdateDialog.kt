package app.modal

/** Modal prompting the user to upgrade. */
data class UpdateDialog(
    val callbacks: UpdateDialogCallbacks
) : ModalType()
