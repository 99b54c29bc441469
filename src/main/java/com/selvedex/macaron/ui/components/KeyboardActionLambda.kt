/*
 * Adapts a no-argument callback to Compose's keyboard-action signature; invoking it calls onAction
 * and does not use the scope.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.text.KeyboardActionScope

internal class KeyboardActionLambda(
    private val actionKind: Int,
    private val onAction: () -> Unit,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        when (actionKind) {
            0 -> onAction()
            else -> onAction()
        }
    }
}
