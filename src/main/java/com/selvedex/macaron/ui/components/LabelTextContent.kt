/*
 * Captures a full set of DevTextLabel arguments when constructed and replays them each time the
 * object is invoked from a composable context, so the label can be passed around as a value and
 * drawn later.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

// 以保存的參數重新組合 DevTextLabel
class LabelTextContent(
    val text: String,
    val color: Color,
    val modifier: Modifier,
    val fontSize: TextUnit,
    val textStyle: TextStyle,
    val letterSpacing: TextUnit,
    val lineHeight: Float,
    val changed: Int,
    val flags: Int
) {
    @Composable
    operator fun invoke() {
        com.selvedex.macaron.ui.components.DevTextLabel(
            text = text,
            color = color,
            modifier = modifier,
            fontSize = fontSize,
            textStyle = textStyle,
            letterSpacing = letterSpacing,
            lineHeight = lineHeight
        )
    }
}
