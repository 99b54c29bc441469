/*
 * Configures a graphics layer: width and height are multiplied by the layer's density scale, a
 * LayerEffect with the corner radius is built only when both scaled sides are positive, and
 * otherwise null is applied; then the transparent brush and the clip flag are set.
 */
package app.db.schema

import app.graphics.ColorUtils
import app.graphics.GraphicsLayerScope
import app.graphics.LayerEffect
import kotlin.Unit

class RoundedClipApplier(
    val width: Float,
    val height: Float,
    val cornerRadius: Int,
    val clip: Boolean
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        val transparentBrush = ColorUtils.transparentBrush
        val w = graphicsLayer.density.scale() * width
        val h = graphicsLayer.density.scale() * height
        val shape = if (w > 0f && h > 0f) LayerEffect(w, h, cornerRadius) else null

        graphicsLayer.applyEffect(shape)
        graphicsLayer.applyBrush(transparentBrush)
        graphicsLayer.applyClip(clip)
    }
}
