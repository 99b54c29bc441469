/*
 * Modal state built by showShareLink with submit-success and dismiss handlers.
 */
package app.modal

data class ShareLink(
    val callbacks: ShareLinkCallbacks
) : ModalType()
