/*
 * Wraps a drawable resource in a Compose Image, with an optional single-colour tint.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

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
    // With no tint the colour filter is null and the drawable keeps its own colours. A tint
    // replaces the colour of every visible pixel.
    Image(
        painter = painterResource(resId),
        contentDescription = contentDescription,
        modifier = modifier,
        colorFilter = tint?.let { ColorFilter.tint(it) }
    )
}
