/*
 * Revert success receives two untyped values that the receiver must cast.
 */
package app.modal

data class UpdateHistoryCallbacks(
    val onRevertSuccess: (Any?, Any?) -> Unit,
    val onDismiss: () -> Unit
)
