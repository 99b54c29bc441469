/*
 * Routes one callback value into a shared MutableState, and the integer kind chooses how the value
 * is converted and whether showMessage is also called.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import messages.showMessage

/**
 * Callback that writes its argument (or a state derived from it) into [state];
 * [kind] selects which update is applied.
 */
class StateSetterLambda(
    val state: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The casts are not checked against kind, so a value of the wrong type throws
        // ClassCastException. Kinds 0 and 1 ignore the value, and any kind outside 0 to 6 takes
        // the else branch.
        when (kind) {
            0 -> {
                state.value = ImageLoadingState.Success
            }
            1 -> {
                state.value = ImageLoadingState.Error
            }
            2 -> {
                state.value = (value as FocusState).isFocused
            }
            3 -> {
                state.value = value as ImagePickerState
            }
            4 -> {
                val message = value as String
                state.value = TextState(message)
                showMessage(message)
            }
            5 -> {
                val message = value as String
                // state must already hold a FormState. Only isLoading is cleared and the other
                // fields are kept.
                state.value = (state.value as FormState).copy(isLoading = false)
                showMessage(message)
            }
            6 -> {
                state.value = value as String
            }
            else -> {
                val message = value as String
                state.value = MessageState(message)
                showMessage(message)
            }
        }
    }
}
