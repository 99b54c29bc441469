package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * A project's icon: the image at [mediaUrl], cropped into a [size] square with rounded corners,
 * over the project's [color] ("#RRGGBB"), or without one the [title]'s HashColorBackground, or a
 * light placeholder; the background stays when there is no URL or the image fails to load.
 * [projectId] names the project the icon belongs to (content description).
 */
@Composable
fun ProjectIcon(
    mediaUrl: String?,
    projectId: String,
    size: Dp = 60.dp,
    cornerRadius: Dp = size * 0.32f,
    modifier: Modifier = Modifier,
    color: String? = null,
    title: String? = null
) {
    val background = color?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
    Box(
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(cornerRadius))
            .background(background ?: Color.Black.copy(alpha = 0.05f))
    ) {
        if (background == null && title != null) HashColorBackground(title)
        if (!mediaUrl.isNullOrEmpty()) {
            AsyncImage(
                model = mediaUrl,
                contentDescription = projectId,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
