/*
 * Lists eight themes, each with a persisted value string, and maps each one to a background
 * colour, a logo resource name and a bubble colour. DEEP and LIGHT variants of a hue share colours
 * but not logos.
 */
package com.selvedex.macaron.shared.managers

/**
 * value is the string stored as the theme key and matched by fromString, so changing one stops
 * saved themes from restoring.
 */
enum class ThemeType(val value: String) {
    DEEP_RED("deep_red"),
    LIGHT_RED("light_red"),
    DEEP_GREEN("deep_green"),
    LIGHT_GREEN("light_green"),
    DEEP_BLUE("deep_blue"),
    LIGHT_BLUE("light_blue"),
    DEEP_YELLOW("deep_yellow"),
    LIGHT_YELLOW("light_yellow");

    val mainColor: String
        get() = when (this) {
            DEEP_RED, LIGHT_RED -> "#FDDFD7"
            DEEP_GREEN, LIGHT_GREEN -> "#EFF1CB"
            DEEP_BLUE, LIGHT_BLUE -> "#E6E5F3"
            DEEP_YELLOW, LIGHT_YELLOW -> "#FDF2D7"
        }

    val logoName: String
        get() = when (this) {
            DEEP_RED -> "deep_red_icon"
            LIGHT_RED -> "light_red_icon"
            DEEP_GREEN -> "deep_green_icon"
            LIGHT_GREEN -> "light_green_icon"
            DEEP_BLUE -> "deep_blue_icon"
            LIGHT_BLUE -> "light_blue_icon"
            DEEP_YELLOW -> "deep_yellow_icon"
            LIGHT_YELLOW -> "light_yellow_icon"
        }

    val bubbleColor: String
        get() = when (this) {
            DEEP_RED, LIGHT_RED -> "#FF5A70"
            DEEP_GREEN, LIGHT_GREEN -> "#8CA72B"
            DEEP_BLUE, LIGHT_BLUE -> "#7338AA"
            DEEP_YELLOW, LIGHT_YELLOW -> "#F0BE19"
        }

    companion object {
        /**
         * The match is exact and case-sensitive, e.g. "Deep_Red" returns null.
         */
        fun fromString(value: String): ThemeType? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
