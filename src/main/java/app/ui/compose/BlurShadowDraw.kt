/*
 * Draws a soft, blurred circular shadow for Compose. The class is itself a DrawScope lambda, so it
 * can be passed directly as a draw block. Each call builds a paint with a blur mask and draws a
 * circle moved down by offsetY.
 */
package app.ui.compose

import android.graphics.BlurMaskFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp

/**
 * 模糊阴影绘制
 * 用于在Compose中绘制带模糊效果的圆形阴影
 */
class BlurShadowDraw(
    private val blurRadius: Dp,
    private val offsetY: Dp,
    private val shadowColor: Color
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // A fresh Paint is built on every draw call. The blur goes on the underlying Android
            // paint, which the canvas call below uses.
            val paint = Paint()
            val frameworkPaint = paint.asFrameworkPaint()

            // The alpha is always forced to 0.06, so shadowColor supplies only the hue and its own
            // alpha is ignored.
            frameworkPaint.color = shadowColor.copy(alpha = 0.06f).toArgb()

            // 创建模糊效果
            frameworkPaint.maskFilter = BlurMaskFilter(
                blurRadius.toPx(),
                BlurMaskFilter.Blur.NORMAL
            )

            // 绘制阴影：圆心向下偏移 offsetY
            drawContext.canvas.drawCircle(
                center = center.copy(y = offsetY.toPx() + center.y),
                radius = size.minDimension / 2,
                paint = paint
            )
        }
    }
}
