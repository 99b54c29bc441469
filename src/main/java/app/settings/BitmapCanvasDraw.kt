/*
 * Implements the draw callback as a function of DrawScope, so a Canvas can take it directly. It
 * reads offsetX and offsetY inside the draw, so a change to either state moves the image, while
 * the ring stays fixed at the canvas centre. The steps run in a set order (image, then dim
 * overlay, then outline), so the overlay covers the image and the outline sits on top.
 */
package app.settings

import android.graphics.Bitmap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.IntSize

// Draws the bitmap at its drag offset, dims everything outside the circular crop area and outlines the ring.

class BitmapCanvasDraw(
    val bitmap: Bitmap,
    val bitmapWidth: Float,
    val bitmapHeight: Float,
    val ringRadius: Float,
    val offsetX: MutableFloatState,
    val offsetY: MutableFloatState
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val center = canvas.size.width / 2f
        val centerY = canvas.size.height / 2f
        val imageBitmap = bitmap.asImageBitmap()
        // The image is centred on the canvas and then shifted by the drag offset: with a 1000-wide
        // canvas, a 600-wide bitmap and offsetX 50, x = 50 + 500 - 300 = 250.
        val x = offsetX.floatValue + center - bitmapWidth / 2f
        val offset = offsetY.floatValue
        val offset2 = offset + centerY - bitmapHeight / 2f

        canvas.translate(x, offset2) {
            drawImage(
                image = imageBitmap,
                dstSize = IntSize(bitmapWidth.toInt(), bitmapHeight.toInt()),
            )
        }

        // Even-odd fill: the whole canvas minus the ring's oval.
        val clipPath = Path().apply {
            // Under EvenOdd, points inside both the rectangle and the oval are crossed twice and
            // stay unfilled, so the oval's direction does not affect the hole.
            fillType = PathFillType.EvenOdd
            addRect(Rect(0f, 0f, canvas.size.width, canvas.size.height))
            addOval(
                Rect(
                    center - ringRadius,
                    centerY - ringRadius,
                    center + ringRadius,
                    centerY + ringRadius
                ),
                Path.Direction.CounterClockwise,
            )
        }
        // Half-transparent black leaves the circle at full brightness as the crop preview.
        canvas.drawPath(path = clipPath, color = Color.Black.copy(alpha = 0.5f), style = Fill)

        canvas.drawCircle(
            color = Color.White.copy(alpha = 0.3f), radius = ringRadius,
            center = Offset(center, centerY),
            style = Stroke(width = 2f),
        )
    }
}
