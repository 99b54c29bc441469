/*
 * Draws the inside of a rounded, filled action button in one of two looks, chosen by the pressed
 * flag. While pressed it shows a small white spinner beside text in faded white; otherwise it
 * shows the optional leading icon beside label in full white. The fill comes from containerColors
 * only when the button is enabled and not pressed, and from a faded gradient of contentColors in
 * every other case.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import theme.appFontFamily

class SelectFlow(
    private val enabled: Boolean,
    private val pressed: Boolean,
    private val containerColors: Brush,
    private val contentColors: List<Color>,
    private val cornerRadius: Float,
    private val contentPadding: PaddingValues,
    private val fillWidth: Boolean,
    private val leadingIcon: (@Composable () -> Unit)?,
    private val text: String,
    private val fontSize: TextUnit,
    private val textStyle: FontWeight,
    private val label: String
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // For example, enabled true with pressed false uses containerColors, while pressed true or
        // enabled false uses contentColors at 60 percent alpha. Compose's linear gradient needs at
        // least two colors, so contentColors should hold two or more.
        val brush = if (enabled && !pressed) containerColors else
            Brush.linearGradient(contentColors.map { it.copy(alpha = 0.6f) })
        // Background is applied before padding, so contentPadding sits inside the rounded fill;
        // width filling is appended afterwards when fillWidth is set.
        val background = Modifier
            .background(brush, RoundedCornerShape(cornerRadius.dp))
            .padding(contentPadding)
        val modifier = if (fillWidth) background.fillMaxWidth() else background
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // The pressed look shows text rather than label, so both strings need sensible values.
            if (pressed) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = text,
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = fontSize,
                        fontWeight = textStyle,
                        fontFamily = appFontFamily
                    )
                }
            } else {
                // With an icon the items sit 2 dp apart; without one, the lone label is centered
                // in the row.
                Row(
                    horizontalArrangement = if (leadingIcon != null) Arrangement.spacedBy(2.dp) else Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    leadingIcon?.invoke()
                    Text(
                        text = label,
                        color = Color.White,
                        fontSize = fontSize,
                        fontWeight = textStyle,
                        fontFamily = appFontFamily
                    )
                }
            }
        }
    }
}
