/*
 * Callback that passes onStateChange a copy of the captured picker state with
 * showPermissionRationale set to false, and every kind does the same.
 */
package com.selvedex.macaron.ui.components

class StateChangeAction(
    val onStateChange: (ImagePickerState) -> Unit,
    val state: ImagePickerState,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> onStateChange(state.copy(showPermissionRationale = false))
            else -> onStateChange(state.copy(showPermissionRationale = false))
        }
    }
}
