/*
 * Waits 150 ms, then stores the new visibility and reports it to the callback, in that order.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun applyDelayedVisibility(
    visible: Boolean,
    onVisibilityChanged: (Boolean) -> Unit,
    visibleState: MutableState<Boolean>
) {
    delay(150)
    visibleState.value = visible
    onVisibilityChanged(visible)
}
