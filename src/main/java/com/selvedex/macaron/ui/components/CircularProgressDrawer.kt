/*
 * Draws a circular progress ring into a Compose DrawScope: a full track circle first, then a
 * rounded progress arc on top of it. Both shapes share one centre, one diameter and one stroke
 * width, all taken from the scope on each draw. The progress value is read from State when the
 * drawer is invoked, not when it is built.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class CircularProgressDrawer(
    private val strokeWidth: Dp,
    private val trackColor: Color,
    private val progressColor: Color,
    private val animatedProgress: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val progress = animatedProgress.value
        val strokeWidthPx = with(drawScope) { strokeWidth.toPx() }
        // The stroke is centred on the path, so removing one stroke width keeps the ring inside
        // the smaller side. For example, 100x80 px with an 8 px stroke gives diameter 72 and
        // radius 36, so the outer edge reaches 40 and touches the top and bottom.
        val diameter = minOf(drawScope.size.width, drawScope.size.height) - strokeWidthPx
        val center = Offset(drawScope.size.width / 2, drawScope.size.height / 2)

        drawScope.drawCircle(
            color = trackColor,
            radius = diameter / 2,
            center = center,
            style = Stroke(width = strokeWidthPx)
        )

        // Progress is not clamped here. For example, 0.25 becomes a 90° sweep that starts at -90°,
        // which is 12 o'clock, and runs clockwise to 3 o'clock.
        val sweepAngle = progress * 360f
        val topLeft = Offset(center.x - diameter / 2, center.y - diameter / 2)
        val size = Size(diameter, diameter)

        drawScope.drawArc(
            color = progressColor,
            startAngle = -90f,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = topLeft,
            size = size,
            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round)
        )
    }
}
