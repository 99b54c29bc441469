/*
 * Value holder for gradient and role colors, read through LocalMacaronGradientTheme.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class MacaronGradientTheme(
    val gradientColors: List<Color>,
    val primaryColor: Color,
    val accentColor: Color,
    val surfaceColor: Color,
    val onSurfaceColor: Color,
    val cardColor: Color
)
