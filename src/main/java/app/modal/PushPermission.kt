/*
 * Modal state built by showPushPermission around the caller's dismiss handler.
 */
package app.modal

data class PushPermission(
    val callbacks: CommonCallbacks
) : ModalType()
