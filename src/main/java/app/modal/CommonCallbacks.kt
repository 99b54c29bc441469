/*
 * Holds one dismiss handler; ModalManager passes a no-op one for several modals.
 */
package app.modal

data class CommonCallbacks(
    val onDismiss: () -> Unit
)
