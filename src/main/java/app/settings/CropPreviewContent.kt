package app.settings

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.roundToInt

/**
 * The crop area of the crop screen: the picked bitmap under a circular crop ring (BitmapCanvasDraw),
 * moved by dragging and scaled by pinching. At first the image covers the ring. The crop of the
 * ring is reported at the start and after every gesture, so Done always has the current crop.
 */
@Composable
fun BoxWithConstraintsScope.PreviewContent(
    bitmap: Bitmap,
    onCropComplete: (Bitmap) -> Unit,
) {
    val density = LocalDensity.current
    val screenWidth = with(density) { maxWidth.toPx() }
    val screenHeight = with(density) { maxHeight.toPx() }
    // The ring takes 80% of the shorter side.
    val cropDiameter = minOf(screenWidth, screenHeight) * 0.8f
    val minScale = cropDiameter / minOf(bitmap.width, bitmap.height).toFloat()
    val offsetX = remember(bitmap) { mutableFloatStateOf(0f) }
    val offsetY = remember(bitmap) { mutableFloatStateOf(0f) }
    val zoom = remember(bitmap) { mutableFloatStateOf(minScale) }

    fun report() {
        cropBitmap(CropParams(bitmap, zoom.floatValue, offsetX.floatValue, offsetY.floatValue, cropDiameter, screenWidth, screenHeight))
            ?.let(onCropComplete)
    }

    LaunchedEffect(bitmap, cropDiameter) { report() }

    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(bitmap) {
                detectTransformGestures { _, pan, gestureZoom, _ ->
                    // The image may not shrink below the ring, nor leave it uncovered.
                    val scale = (zoom.floatValue * gestureZoom).coerceIn(minScale, minScale * 5f)
                    val maxX = (bitmap.width * scale - cropDiameter) / 2f
                    val maxY = (bitmap.height * scale - cropDiameter) / 2f
                    zoom.floatValue = scale
                    offsetX.floatValue = (offsetX.floatValue + pan.x).coerceIn(-maxX, maxX)
                    offsetY.floatValue = (offsetY.floatValue + pan.y).coerceIn(-maxY, maxY)
                    report()
                }
            }
    ) {
        BitmapCanvasDraw(
            bitmap,
            bitmap.width * zoom.floatValue,
            bitmap.height * zoom.floatValue,
            cropDiameter / 2f,
            offsetX,
            offsetY
        ).invoke(this)
    }
}

/**
 * The square of the bitmap under the crop circle, or null when it can't be cut (SuspendTask 8).
 */
fun cropBitmap(params: CropParams): Bitmap? = try {
    // Worked example: a 1000x800 bitmap at scale 0.5 on a 1080x1920 screen with diameter
    // 300 and no offset. The image spans 500x400 on screen, and the crop circle's top-left
    // is (390, 810).
    val w = params.bitmap.width * params.scale; val h = params.bitmap.height * params.scale
    val l = params.screenWidth / 2f; val t = params.screenHeight / 2f
    val ll = l - params.cropDiameter / 2f; val tt = t - params.cropDiameter / 2f
    // The image is centred on screen and then shifted by the offset. Here imgL = 290 and
    // imgT = 760.
    val imgL = params.offsetX + l - w / 2f; val imgT = params.offsetY + t - h / 2f
    // Screen distances are divided by scale to get bitmap pixels: (390-290)/0.5 = 200 and
    // (810-760)/0.5 = 100.
    val evalLeft = ((ll - imgL) / params.scale).roundToInt().coerceIn(0, params.bitmap.width)
    val evalTop = ((tt - imgT) / params.scale).roundToInt().coerceIn(0, params.bitmap.height)
    // Here the size is 300/0.5 = 600, capped at min(800, 700) so the square stays inside
    // the bitmap. If the crop starts at the right or bottom edge, the cap is 0 and
    // coerceIn throws, so the catch returns null.
    val evalSize = (params.cropDiameter / params.scale).roundToInt().coerceIn(1, minOf(params.bitmap.width - evalLeft, params.bitmap.height - evalTop))
    Bitmap.createBitmap(params.bitmap, evalLeft, evalTop, evalSize, evalSize)
} catch (e: Exception) {
    e.printStackTrace()
    null
}
