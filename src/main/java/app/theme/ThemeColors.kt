package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Colour helpers for Java callers. Color is a Kotlin value class whose members Java cannot call, so
 * colours cross as their packed Long value (as ColorKt.Color(long) answers it).
 */
object ThemeColors {
    /** The colour of a packed value, boxed, as lists of colours hold it. */
    @JvmStatic
    fun boxed(color: Long): Any = Color(color.toULong())

    @JvmStatic
    fun transparent(): Long = Color.Transparent.value.toLong()

    @JvmStatic
    fun white(): Long = Color.White.value.toLong()

    /** [color] with its alpha replaced by [alpha]. */
    @JvmStatic
    fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /** A gradient theme from packed colours; [gradientColors] holds boxed colours. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun gradientTheme(
        gradientColors: List<*>,
        primaryColor: Long,
        accentColor: Long,
        surfaceColor: Long,
        onSurfaceColor: Long,
        cardColor: Long
    ): MacaronGradientTheme = MacaronGradientTheme(
        gradientColors as List<Color>,
        Color(primaryColor.toULong()),
        Color(accentColor.toULong()),
        Color(surfaceColor.toULong()),
        Color(onSurfaceColor.toULong()),
        Color(cardColor.toULong())
    )
}
