/*
 * Wraps BasicTextField with a grey placeholder while the value is empty, red text while isError is
 * set, and an optional focus request when the field enters the composition. The font size is given
 * in whole sp. maxLines defaults to 1 for a single-line field and to Int.MAX_VALUE otherwise, and
 * all editing goes through onValueChange, so the caller owns the text.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp

/**
 * The app's text field (the parameters TextFieldContentLambda passes): [placeholderText] shows in
 * grey while [value] is empty, the text turns red when [isError], and with [autoFocus] it takes the
 * focus when it enters the composition.
 */
@Composable
fun SimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholderText: String,
    textColor: Color = Color(0xFF161615),
    fontSize: Int = 16,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    autoFocus: Boolean = false,
    isError: Boolean = false
) {
    // Remembered, so the same requester stays attached across recompositions. It is always
    // attached but only used when autoFocus is set.
    val focusRequester = remember { FocusRequester() }
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.focusRequester(focusRequester),
        enabled = enabled,
        readOnly = readOnly,
        textStyle = TextStyle(color = if (isError) Color(0xFFE53935) else textColor, fontSize = fontSize.sp),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField ->
            if (value.isEmpty()) {
                // Drawn before the inner text field, so the cursor appears over the placeholder.
                // The placeholder uses the same size as the typed text.
                Text(text = placeholderText, color = Color(0xFFABAAA6), fontSize = fontSize.sp)
            }
            innerTextField()
        }
    )
    // Read on each composition, so if autoFocus turns true later, the effect enters then and
    // requests focus once.
    if (autoFocus) {
        LaunchedEffect(Unit) {
            // The effect runs after composition is applied, by which time the modifier above has
            // attached the requester.
            focusRequester.requestFocus()
        }
    }
}
