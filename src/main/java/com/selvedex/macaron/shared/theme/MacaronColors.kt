/*
 * Holds the app's fixed Compose colors as ARGB constants: core brand colors, black, white,
 * transparent, and a gray scale that darkens from Gray50 to Gray900.
 */
package com.selvedex.macaron.shared.theme

import androidx.compose.ui.graphics.Color

/**
 * Macaron 设计系统颜色
 */
object MacaronColors {
    // 核心颜色
    val Primary = Color(0xFF3F51B5) // 主色
    val PrimaryDark = Color(0xFF303F9F) // 主色深色
    val Accent = Color(0xFFFF4081) // 强调色
    val DefaultDialogBackground = Color(0xFFF9F7F1) // 默认对话框背景色

    // 基础颜色
    val Black = Color(0xFF000000)
    val White = Color(0xFFFFFFFF)
    /**
     * The alpha byte is 00, so this color is fully see-through.
     */
    val Transparent = Color(0x00000000)

    // 灰色系
    val Gray50 = Color(0xFFFAFAFA)
    val Gray100 = Color(0xFFF5F5F5)
    val Gray200 = Color(0xFFEEEEEE)
    val Gray300 = Color(0xFFE0E0E0)
    val Gray400 = Color(0xFFBDBDBD)
    val Gray500 = Color(0xFF9E9E9E)
    val Gray600 = Color(0xFF757575)
    val Gray700 = Color(0xFF616161)
    val Gray800 = Color(0xFF424242)
    val Gray900 = Color(0xFF212121)
}
