/*
 * Provides the building blocks of the sign-in screens: a top bar, a bottom action container and a
 * text field. The bar and the container pad themselves against the system insets, the status bar
 * on top and the navigation bar and keyboard at the bottom, so screens can place them without
 * handling insets. The text field wraps a Material 3 outlined field and can take focus when it
 * appears.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/** Top bar of the sign-in screens: a back arrow on the left that calls [onBackClick]. */
@Composable
fun AuthTopBar(onBackClick: () -> Unit) {
    // The status-bar padding comes before the height, so the 56 dp bar sits below the status bar
    // instead of under it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.statusBars)
            .height(56.dp)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        IconButton(onClick = onBackClick) {
            // "Back" is a fixed text, not looked up per language.
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.Black)
        }
    }
}

/** Holds the bottom action of the sign-in screens above the keyboard and the navigation bar. */
@Composable
fun BottomActionContainer(content: @Composable ColumnScope.() -> Unit) {
    // navigationBarsPadding consumes the bottom inset first, so imePadding adds only what the
    // keyboard exceeds beyond it. The two are not stacked, and the content sits just above
    // whichever is taller.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .imePadding()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/**
 * A labelled single-line text field with an optional trailing icon, error state and visual
 * transformation; with [autoFocus] it takes the focus when it enters the composition.
 */
@Composable
fun SearchTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    enabled: Boolean = true,
    autoFocus: Boolean = false
) {
    // The requester is remembered so the same instance stays attached to the field across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    // The requester is added to the caller's modifier, so focus works whatever modifier is passed
    // in.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.focusRequester(focusRequester),
        enabled = enabled,
        label = { Text(text = label) },
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true
    )
    // Each time autoFocus turns true, the effect enters the composition and asks for focus once;
    // recompositions while it stays true do not repeat it.
    if (autoFocus) {
        LaunchedEffect(Unit) {
            // The request runs after composition, once the field's focusRequester modifier is
            // attached; asking during composition would fail.
            focusRequester.requestFocus()
        }
    }
}
