package app.modal

/**
 * Submit success receives the link ID and the password, which is empty when the link has none.
 */
data class ShareLinkPasteCallbacks(
    val onSubmitSuccess: (String, String) -> Unit,
    val onDismiss: () -> Unit
)
