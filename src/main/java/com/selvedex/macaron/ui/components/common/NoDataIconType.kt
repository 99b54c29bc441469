/*
 * Maps each empty-state icon kind to a drawable name and resolves it to a resource id.
 * getImageName adds a theme colour suffix to the base name, except for EXPIRE, and getResourceId
 * looks that name up among the app's drawables.
 */
package com.selvedex.macaron.ui.components.common

import android.content.Context
import android.util.Log
import com.selvedex.macaron.shared.managers.ThemeType

enum class NoDataIconType(val baseName: String) {
    EXCLAMATION("ic_no_data_exclamation"),
    GUIDE("ic_no_data_guide"),
    NETWORK("ic_no_data_network"),
    EXPIRE("ic_no_data_expire"),
    PHOTO("ic_no_data_photo");

    fun getImageName(theme: ThemeType): String {
        return when (this) {
            EXPIRE -> baseName // uses the original name(e.g., ic_no_data_expire)
            else -> {
                // This when has no else, so a new ThemeType will not compile here until it gets a
                // suffix; for example, NETWORK with LIGHT_BLUE gives ic_no_data_network_purple.
                val suffix = when (theme) {
                    ThemeType.DEEP_RED -> "red"
                    ThemeType.LIGHT_RED -> "pink"
                    ThemeType.DEEP_GREEN -> "dark_green"
                    ThemeType.LIGHT_GREEN -> "light_green"
                    ThemeType.DEEP_BLUE -> "blue"
                    ThemeType.LIGHT_BLUE -> "purple"
                    ThemeType.DEEP_YELLOW -> "orange"
                    ThemeType.LIGHT_YELLOW -> "yellow"
                }
                "${baseName}_$suffix"
            }
        }
    }

    fun getResourceId(context: Context, theme: ThemeType): Int {
        val resourceName = getImageName(theme)
        Log.e("devlog", "resourceName: $resourceName")
        // getIdentifier returns 0 when no drawable has that name, so a missing themed icon gives 0
        // rather than an exception.
        return context.resources.getIdentifier(
            resourceName,
            "drawable",
            context.packageName
        )
    }
}
