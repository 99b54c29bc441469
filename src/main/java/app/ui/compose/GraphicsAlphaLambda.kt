/*
 * Sets a graphics layer's alpha from a Float state on each invocation. Every typeId branch does
 * the same, so the result never depends on typeId: a state value of 0.5f always yields a
 * half-transparent layer.
 */
package app.ui.compose

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsAlphaLambda(
    private val param1: State<Float>,
    private val typeId: Int
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        when (typeId) {
            0 -> {
                graphicsLayerScope.alpha = param1.value.toFloat()
            }
            1 -> {
                graphicsLayerScope.alpha = param1.value.toFloat()
            }
            2 -> {
                graphicsLayerScope.alpha = param1.value.toFloat()
            }
            else -> {
                graphicsLayerScope.alpha = param1.value.toFloat()
            }
        }
    }
}
