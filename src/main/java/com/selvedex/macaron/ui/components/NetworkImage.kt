package com.selvedex.macaron.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** An image loaded from [url] (nothing is drawn while it loads or when it fails). */
@Composable
fun NetworkImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(
        model = url?.ifEmpty { null },
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
}
