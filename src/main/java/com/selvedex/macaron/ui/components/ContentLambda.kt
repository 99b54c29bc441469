/*
 * Holds the full argument lists for TextCardLayout and TextButtonLayout as two variants, so either
 * call can be repeated as a (Composer, Int) -> Unit. Each variant's invoke passes its stored
 * fields positionally, in the callee's parameter order, followed by the composer and then three
 * integers: flags with bit 0 set and run through updateChangedFlags, startIndex run through
 * updateChangedFlags, and endIndex unchanged. Because the class is sealed, these two variants are
 * the only possible ones.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

sealed class ContentLambda : (Composer, Int) -> Unit {
    abstract override fun invoke(composer: Composer, changed: Int)

    class First(
        val iconRes: Int?,
        val subtitle: String?,
        val message: String?,
        val title: String,
        val label: String?,
        val content: (@Composable () -> Unit)?,
        val enabled: Boolean,
        val visible: Boolean,
        val primary: Boolean,
        val checked: Boolean?,
        val onClick: () -> Unit,
        val modifier: Modifier,
        val flags: Int,
        val startIndex: Int,
        val endIndex: Int,
    ) : ContentLambda() {
        // Argument order matters here: title comes before label and content, while Second puts
        // content before label, so reordering fields or arguments would send values to the wrong
        // parameters.
        override fun invoke(composer: Composer, changed: Int) {
            TextCardLayout(
                iconRes,
                subtitle,
                message,
                title,
                label,
                content,
                enabled,
                visible,
                primary,
                checked,
                onClick,
                modifier,
                composer,
                updateChangedFlags(flags or 1),
                updateChangedFlags(startIndex),
                endIndex,
            )
        }
    }

    /**
     * Unlike First, this variant has a nullable title and an extra trailingContent slot, and it
     * has no modifier, which matches TextButtonLayout rather than TextCardLayout.
     */
    class Second(
        val iconRes: Int?,
        val subtitle: String?,
        val message: String?,
        val title: String?,
        val content: (@Composable () -> Unit)?,
        val label: String?,
        val trailingContent: (@Composable () -> Unit)?,
        val enabled: Boolean,
        val visible: Boolean,
        val primary: Boolean,
        val checked: Boolean?,
        val onClick: () -> Unit,
        val flags: Int,
        val startIndex: Int,
        val endIndex: Int,
    ) : ContentLambda() {
        override fun invoke(composer: Composer, changed: Int) {
            TextButtonLayout(
                iconRes,
                subtitle,
                message,
                title,
                content,
                label,
                trailingContent,
                enabled,
                visible,
                primary,
                checked,
                onClick,
                composer,
                updateChangedFlags(flags or 1),
                updateChangedFlags(startIndex),
                endIndex,
            )
        }
    }
}
