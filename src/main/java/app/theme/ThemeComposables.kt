/*
 * Gradient backgrounds, a click modifier and a hex color parser for screens. GradientBackground
 * takes its colors from a theme that an ancestor must provide. MainBackground builds its gradient
 * from ThemeManager's main color, parsed by parseHexColor, and uses a fixed color on any failure.
 */
@file:JvmName("ThemeComposables")

package app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.selvedex.macaron.shared.managers.ThemeManager

/**
 * No default exists, so reading it without a provider throws.
 */
val LocalMacaronGradientTheme = staticCompositionLocalOf<MacaronGradientTheme> {
    error("MacaronGradientTheme not provided")
}

@Composable
fun GradientBackground(
    modifier: Modifier = Modifier,
    gradientColors: List<Color>? = null,
    content: @Composable () -> Unit
) {
    // This is read even when gradientColors is passed, so the provider is needed either way.
    val Provider = LocalMacaronGradientTheme.current
    val gradientSource = gradientColors ?: Provider.gradientColors

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colors = gradientSource))
    ) {
        content()
    }
}

@Composable
fun MainBackground(
    isDark: Boolean = false,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // 获取主色调，如果获取失败使用默认颜色
    val mainColorHex = try {
        ThemeManager.shared.mainColor()
    } catch (e: Throwable) {
        ""
    }
    
    // 解析主色调，默认颜色 (FF667EEA)
    val topColor = try {
        // A failed lookup gives "", which becomes "#" of length 1 and throws, so the fallback is
        // used.
        Color(mainColorHex.parseHexColor())
    } catch (e: Throwable) {
        Color(0xFF667EEA)
    }
    
    val midColor = Color(0xFFFFFDF7)
    // Dark mode ends on the light middle color instead of returning to the top color.
    val bottomColor = if (isDark) midColor else topColor
    
    // The top color fades into the middle color by 13%, holds until 80%, then blends to the bottom
    // color.
    val colors = arrayOf(
        0.0f to topColor,
        0.13f to midColor,
        0.8f to midColor,
        1.0f to bottomColor
    )
    
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(*colors))
    ) {
        content()
    }
}

fun Modifier.iOSClickable(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier {
    return composed {
        clickable(enabled = enabled) {
            onClick()
        }
    }
}

// Accepts RRGGBB or RRGGBBAA, with or without a leading '#'
fun String.parseHexColor(): Int {
    var cleanHex = this
    if (cleanHex.isEmpty() || cleanHex.first() != '#') {
        cleanHex = "#".plus(cleanHex)
    }

    // Only "#RRGGBB" (7 characters) or "#RRGGBBAA" (9 characters) passes.
    if (cleanHex.length != 7 && cleanHex.length != 9) {
        throw IllegalArgumentException("The encoded color space is invalid or unknown")
    }

    return if (cleanHex.length == 7) {
        android.graphics.Color.parseColor(cleanHex)
    } else {
        // Move the alpha part to the front for AARRGGBB
        val sub = cleanHex.substring(7).plus(cleanHex.substring(1, 7))
        android.graphics.Color.parseColor("#".plus(sub))
    }
}
