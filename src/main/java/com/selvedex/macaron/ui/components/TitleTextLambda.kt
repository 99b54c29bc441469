/*
 * Holds a title and its text styling as an object usable wherever a @Composable () -> Unit slot is
 * expected. Invoking it passes every stored value, unchanged, to styledText. Colours and
 * background are stored as Long and sizes and paddings as Float, exactly as styledText takes them.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class TitleTextLambda(
    private val title: String,
    private val fontSize: Float,
    private val lineHeight: Float,
    private val color: Long,
    private val fontWeight: FontWeight,
    private val paddingStart: Float,
    private val paddingEnd: Float,
    private val paddingTop: Float,
    private val background: Long,
    private val enabled: Boolean,
) : @Composable () -> Unit {
    /**
     * Must be called inside a composition, since styledText is composable.
     */
    @Composable
    override fun invoke() {
        styledText(
            text = title,
            fontSize = fontSize,
            lineHeight = lineHeight,
            color = color,
            fontWeight = fontWeight,
            paddingStart = paddingStart,
            paddingEnd = paddingEnd,
            paddingTop = paddingTop,
            background = background,
            enabled = enabled,
        )
    }
}
