/*
 * Extends the platform text paint with a cache of the last brush, shader size, decoration, shadow,
 * draw style and blend mode it applied, so each apply method skips work when given the value it
 * already holds. Properties with Compose types are written through an AndroidPaint wrapper around
 * this same paint, created on first use. Shader brushes are held as a derived state whose value is
 * the shader built for the cached size.
 */
package app.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextDecoration
import graphics.modulate

class StyledTextPaint(
    flags: Int,
) : TextPaint(flags) {
    /**
     * Null until the first getPaintDelegate call, which creates the wrapper and keeps it.
     */
    @JvmField
    var paintDelegate: AndroidPaint? = null

    fun getPaintDelegate(): AndroidPaint {
        return paintDelegate ?: AndroidPaint(this).also {
            paintDelegate = it
        }
    }

    var brush: Brush? = null
    var shaderSize: Size? = null
    var shaderState: State<Any>? = null
    var textDecoration: TextDecoration? = null
    var shadow: Shadow? = null
    var drawStyle: DrawStyle? = null
    var blendMode: BlendMode = BlendMode.SrcOver
        private set

    /**
     * Writes to the delegate only when the mode differs from the cached one, which starts as
     * SrcOver.
     */
    fun setBlendMode(blendMode: BlendMode) {
        if (blendMode != this.blendMode) {
            getPaintDelegate().blendMode = blendMode
            this.blendMode = blendMode
        }
    }

    /**
     * A null brush clears the cached brush and shader, and a solid color becomes a plain color
     * with alpha folded in. A shader brush reuses its derived state unless the brush or size
     * changed, and any other brush type leaves the paint as it is.
     */
    fun applyBrush(brush: Brush?, size: Size, alpha: Float) {
        if (brush == null) {
            shaderState = null
            this.brush = null
            shaderSize = null
            shader = null
            return
        }
        if (brush is SolidColor) {
            applyColor(modulate(alpha, brush.value))
        } else if (brush is ShaderBrush) {
            val isSameBrush = this.brush == brush
            // False when no size is cached yet, so the first shader brush always counts as
            // changed.
            val isSameSize = shaderSize?.let { it == size } == true
            if (!isSameBrush || !isSameSize) {
                // With an unspecified size no new state is built, so the shader set below is
                // whatever was cached before, or null if nothing was.
                if (size != Size.Unspecified) {
                    this.brush = brush
                    shaderSize = size
                    shaderState = derivedStateOf(BrushShaderLambda(brush, size, 0))
                }
            }
            getPaintDelegate().shader = shaderState?.value as Shader?
            applyAlpha(alpha)
        } else {
            return
        }
    }

    fun applyColor(color: Color) {
        // An unspecified color changes nothing, including any shader still set.
        if (color != Color.Unspecified) {
            setColor(color.toArgb())
            shaderState = null
            this.brush = null
            shaderSize = null
            shader = null
        }
    }

    fun applyTextDecoration(textDecoration: TextDecoration?) {
        // A null decoration leaves the current underline and strike-through flags as they are.
        if (textDecoration != null && this.textDecoration != textDecoration) {
            this.textDecoration = textDecoration
            isUnderlineText = textDecoration.contains(TextDecoration.Underline)
            isStrikeThruText = textDecoration.contains(TextDecoration.LineThrough)
        }
    }

    fun applyShadow(shadow: Shadow?) {
        if (shadow != null && this.shadow != shadow) {
            this.shadow = shadow
            if (shadow == Shadow.None) {
                clearShadowLayer()
            } else {
                this.shadow?.let {
                    // The platform paint removes the shadow layer when the radius is 0, so a zero
                    // blur is raised to the smallest positive float to keep a sharp shadow.
                    val radius =
                        if (it.blurRadius == 0.0f) Float.MIN_VALUE else it.blurRadius
                    setShadowLayer(radius, it.offset.x, it.offset.y, it.color.toArgb())
                }
            }
        }
    }

    fun applyDrawStyle(drawStyle: DrawStyle?) {
        // Draw styles other than Fill and Stroke are cached but do not change the paint.
        if (drawStyle != null && this.drawStyle != drawStyle) {
            this.drawStyle = drawStyle
            // Fill sets the style directly. Stroke copies width, miter, join, cap and path
            // effect.
            if (drawStyle == Fill) {
                style = Paint.Style.FILL
            } else if (drawStyle is Stroke) {
                getPaintDelegate().style = PaintingStyle.Stroke
                getPaintDelegate().strokeWidth = drawStyle.width
                getPaintDelegate().asFrameworkPaint().strokeMiter = drawStyle.miter
                getPaintDelegate().strokeJoin = drawStyle.join
                getPaintDelegate().strokeCap = drawStyle.cap
                getPaintDelegate().pathEffect = drawStyle.pathEffect
            }
        }
    }
}
