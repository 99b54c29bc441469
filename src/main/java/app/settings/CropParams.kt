package app.settings

import android.graphics.Bitmap

/**
 * Bundles a bitmap with its scale, offsets and crop diameter, plus screen size.
 */
data class CropParams(
    val bitmap: Bitmap,
    val scale: Float,
    val offsetX: Float,
    val offsetY: Float,
    val cropDiameter: Float,
    val screenWidth: Float,
    val screenHeight: Float,
)
