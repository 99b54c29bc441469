/*
 * Wraps a callback so isPressed reads true while it runs and false once it returns normally.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.MutableState

class PressableAction(
    val callback: () -> Unit,
    val isPressed: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isPressed.value = true
        callback()
        isPressed.value = false
    }
}
