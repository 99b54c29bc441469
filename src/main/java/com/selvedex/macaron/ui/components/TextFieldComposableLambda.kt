/*
 * Holds every argument of a CategoryComponents.PlaceholderTextField call. Invoking it with a
 * composer and flags repeats that exact call, which lets a stored block rerun the text field with
 * its last inputs.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.ui.text.input.K_2
import runtime.ComposeUtils
import runtime.ComposerHandle
import app.compose.ui.Modifier2

class TextFieldComposableLambda(
    val value: String,
    val onValueChange: (String) -> Unit,
    val placeholder: String,
    val modifier: Modifier2,
    val enabled: Boolean,
    val readOnly: Boolean,
    val singleLine: Boolean,
    val minLines: Int,
    val maxLines: Int,
    val keyboardOptions: K_2,
    val onImeAction: () -> Unit,
    val onTextLayout: (Any?) -> Unit,
    val changedBits: Int,
    val changedBits2: Int,
    val defaultBits: Int
) : Function2<ComposerHandle, Int, Unit> {
    /**
     * The incoming changed argument is not used. Each call rebuilds its flags from the stored
     * values.
     */
    override fun invoke(composer: ComposerHandle, changed: Int) {
        CategoryComponents.PlaceholderTextField(
            value = value,
            onValueChange = onValueChange,
            placeholder = placeholder,
            modifier = modifier,
            enabled = enabled,
            readOnly = readOnly,
            singleLine = singleLine,
            minLines = minLines,
            maxLines = maxLines,
            keyboardOptions = keyboardOptions,
            onImeAction = onImeAction,
            onTextLayout = onTextLayout,
            composer = composer,
            changed = ComposeUtils.updateChangedFlags(changedBits or 1),
            changed1 = ComposeUtils.updateChangedFlags(changedBits2),
            default = defaultBits
        )
    }
}
