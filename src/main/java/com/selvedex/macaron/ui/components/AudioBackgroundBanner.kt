/*
 * Draws the header band of the microphone-permission sheet as one Box. The picture is centred by
 * the Box's default alignment, and the close button overrides it to sit at the top end, so both
 * share the same 200 dp band.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.R

/**
 * Top of the microphone-permission sheet: the microphone picture on a light band, with a close button at the top
 * end that runs [onClose].
 */
@Composable
fun AudioBackgroundBanner(onClose: () -> Unit) {
    // The band fills the width at a fixed 200 dp height, whatever its content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .background(Color(0xFFF1EFE9)),
        contentAlignment = Alignment.Center
    ) {
        // A null description means screen readers skip the picture.
        DrawableImage(R.drawable.microphone, null, Modifier.size(96.dp))
        // The 8 dp padding keeps the button off the band's edges.
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)) {
            // With no content description, the close button has no spoken label.
            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
        }
    }
}
