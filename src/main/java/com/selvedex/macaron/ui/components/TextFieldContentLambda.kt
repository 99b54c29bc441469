/*
 * Captures every argument of a SimpleTextField call in an object that can be invoked as a
 * (Composer, Int) lambda, so the same call can be repeated with whichever Composer it receives.
 * The file-level suppression lets this file reference declarations that Kotlin would otherwise
 * reject as not visible. The two changed masks and the default mask are stored at construction and
 * passed back on every invocation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Every field is immutable, so each invocation renders the field with the same value, callbacks
 * and options it was created with.
 */
class TextFieldContentLambda(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val placeholderText: String,
    private val textColor: Color,
    private val fontSize: Int,
    private val modifier: Modifier,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val singleLine: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val visualTransformation: VisualTransformation,
    private val decorationBox: @Composable () -> Unit,
    private val autoFocus: Boolean,
    private val changedFlags: Int,
    private val changedFlags2: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 is set on the first changed mask before it goes through updateChangedFlags; for
        // example, 6 becomes 7. The second mask goes through updateChangedFlags unchanged, and
        // defaultMask is passed exactly as stored.
        SimpleTextField(
            value = value,
            onValueChange = onValueChange,
            placeholderText = placeholderText,
            textColor = textColor,
            fontSize = fontSize,
            modifier = modifier,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            enabled = enabled,
            readOnly = readOnly,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = visualTransformation,
            decorationBox = decorationBox,
            autoFocus = autoFocus,
            composer = composer,
            changed = updateChangedFlags(changedFlags or 1),
            changed1 = updateChangedFlags(changedFlags2),
            defaultMask = defaultFlags,
        )
    }
}
