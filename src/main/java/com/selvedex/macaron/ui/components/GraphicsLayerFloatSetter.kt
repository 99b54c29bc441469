/*
 * Serves as a reusable graphicsLayer block that applies one float: kind 0 sets scaleX, and any
 * other kind sets alpha.
 */
package com.selvedex.macaron.ui.components

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerFloatSetter(
    private val amount: Float,
    private val kind: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graph: GraphicsLayerScope) {
        when (kind) {
            0 -> graph.scaleX = amount
            else -> graph.alpha = amount
        }
    }
}
