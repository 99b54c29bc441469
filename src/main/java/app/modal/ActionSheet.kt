/*
 * Modal state carrying a list of untyped actions and one dismiss handler.
 */
package app.modal

data class ActionSheet(
    val actions: List<Any>,
    val callbacks: CommonCallbacks
) : ModalType()
