package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState

/** Marks the image picker as showing. */
internal class ClearPickerAction(private val state: MutableState<ImagePickerState>) : () -> Unit {
    /**
     * copy keeps every other picker field and only sets showingImagePicker to true.
     */
    override fun invoke() {
        state.value = state.value.copy(showingImagePicker = true)
    }
}

/** Hides the confirm dialog. */
internal class DismissConfirmDialogAction(private val showConfirmDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showConfirmDialog.value = false
    }
}
