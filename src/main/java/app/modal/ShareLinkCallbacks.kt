/*
 * Submit success receives two untyped values that the receiver must cast.
 */
package app.modal

data class ShareLinkCallbacks(
    val onSubmitSuccess: (Any?, Any?) -> Unit,
    val onDismiss: () -> Unit
)
