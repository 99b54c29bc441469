package com.selvedex.macaron.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

// The pieces ProjectGenerationCards2's rows call that the first commit lacks, written from those calls.

/** The project's icon at [size], or a square in a colour taken from [fallbackSeed] while it has none. */
@Composable
fun ColorPlaceholderImage(imagePath: String?, fallbackSeed: String, size: Dp, cornerRadius: Dp, contentDescription: String?) {
    val modifier = Modifier.size(size).clip(RoundedCornerShape(cornerRadius))
    if (imagePath.isNullOrEmpty()) {
        Box(modifier.background(Color(0xFF000000.toInt() or (fallbackSeed.hashCode() and 0xFFFFFF))))
    } else {
        TemplateComponents.showRemoteImage(imagePath, contentDescription, modifier, ContentScale.Crop, false)
    }
}

/**
 * A ring of stroke [arcLength] dp: [color] sweeps the part of [startTime]..[endTime] (epoch ms) gone by now, read
 * again each second.
 */
@Composable
fun LoadingArcAnimation(modifier: Modifier, arcLength: Int, color: Color, backgroundColor: Color, startTime: Long, endTime: Long) {
    val progress = remember(startTime, endTime) { mutableFloatStateOf(0f) }
    LaunchedEffect(startTime, endTime) {
        while (true) {
            progress.floatValue = if (endTime > startTime) ((System.currentTimeMillis() - startTime).toFloat() / (endTime - startTime)).coerceIn(0f, 1f) else 0f
            delay(1000)
        }
    }
    Canvas(modifier, onDraw = CircularProgressDrawer(arcLength.dp, backgroundColor, color, progress))
}

/** A dark pill with white [text]; a spinner in its place while [showLoading]. */
@Composable
fun PillButton(text: String, onClick: () -> Unit, modifier: Modifier, contentPadding: PaddingValues, showLoading: Boolean) {
    if (showLoading) {
        CircularProgressIndicator(modifier = modifier.size(14.dp), strokeWidth = 2.dp)
    } else {
        CategoryComponents.textButton(text, onClick, 14.sp, 16.dp, contentPadding, isPrimary = true, modifier = modifier)
    }
}
