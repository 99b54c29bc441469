package com.selvedex.macaron.ui.components

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.LayoutDirection

/**
 * Draws the drawable [resId] as an icon. A null [tint] keeps the drawable's own colours; with
 * [autoMirrored] the icon is flipped in right-to-left layouts.
 */
@Composable
fun DrawableIcon(
    resId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color? = null,
    autoMirrored: Boolean = false
) {
    val mirrored = autoMirrored && LocalLayoutDirection.current == LayoutDirection.Rtl
    Icon(
        painter = painterResource(resId),
        contentDescription = contentDescription,
        modifier = if (mirrored) modifier.scale(-1f, 1f) else modifier,
        tint = tint ?: Color.Unspecified
    )
}

/**
 * Draws the drawable [resId] as an image; a non-null [tint] recolours it.
 */
@Composable
fun DrawableImage(
    resId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color? = null
) {
    Image(
        painter = painterResource(resId),
        contentDescription = contentDescription,
        modifier = modifier,
        colorFilter = tint?.let { ColorFilter.tint(it) }
    )
}
