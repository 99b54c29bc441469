/*
 * Wraps a set of message-rendering arguments as a (Composer, Int) function, so they can be passed
 * where a composable lambda is expected. Each invocation renders MessageText with the captured
 * values.
 */
package com.selvedex.macaron.ui.components.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class ChatContentLambda(
    private val content: String,
    private val isSelectable: Boolean,
    private val isEnabled: Boolean,
    private val isExpanded: Boolean,
    private val isVisible: Boolean,
    private val onLinkClick: (String) -> Unit,
    private val modifier: Modifier
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is not forwarded; MessageText always receives
        // updateChangedFlags(1).
        val s = updateChangedFlags(1)
        MessageText(
            content,
            isSelectable,
            isEnabled,
            isExpanded,
            isVisible,
            onLinkClick,
            modifier,
            composer,
            s
        )
    }
}
