/*
 * Modal state built by showShareLinkPaste from the clipboard link's ID and password.
 */
package app.modal

data class ShareLinkPaste(
    val projectId: String,
    val password: String,
    val callbacks: ShareLinkPasteCallbacks
) : ModalType()
