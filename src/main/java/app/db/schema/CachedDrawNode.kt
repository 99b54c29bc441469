/*
 * Modifier node that caches a draw result: the first draw builds it by running an observed block
 * that must set drawCache.target, and later draws replay that target. Reset, termination or
 * resetDrawCache release any graphics layer and drop the result, so the next draw rebuilds it.
 */
package app.db.schema

import androidx.compose.ui.node.J_2
import androidx.compose.ui.node.k0_2
import androidx.compose.ui.node.q_2
import androidx.compose.ui.unit.LayoutDirection
import app.compose.locals.SwitchLambda
import app.compose.ui.ModifierNode
import app.reader.ChunkReader
import app.settings.SettingsSource
import ui.density.Density
import app.utils.ContinueButtonRow
import app.utils.hashLongPair
import app.utils.throwIllegalStateMessage

class CachedDrawNode(
    val drawCache: CacheDrawScope,
    var drawBlock: (J_2) -> Unit
) : ModifierNode(), k0_2, DatabaseConfiguration, q_2 {

    /**
     * Whether drawCache.target holds a built result; cleared by resetDrawCache.
     */
    var drawn = false
    var graphicsLayer: GraphicsLayer? = null

    init {
        // Runs in init, so the cache knows its owner before any draw.
        drawCache.owner = this
        SettingsSource(17, this)
    }

    override fun onDetach() {
        graphicsLayer?.release()
    }

    fun resetDrawCache() {
        graphicsLayer?.release()
        drawn = false
        drawCache.target = null
        ChunkReader.invalidate(this)
    }

    override fun onReset() {
        resetDrawCache()
    }

    override fun onTerminate() {
        resetDrawCache()
    }

    override fun getDensity(): Density = androidx.compose.ui.node.n.f(this).r
    override fun getLayoutDirection(): LayoutDirection = androidx.compose.ui.node.n.f(this).s

    override fun e(scope: J_2) {
        if (!drawn) {
            // Clearing the target first means the check below fails unless the observed block
            // stores a fresh result.
            drawCache.target = null
            ContinueButtonRow.observe(this, SwitchLambda(21, this, drawCache))
            if (drawCache.target == null) {
                throwIllegalStateMessage("DrawResult not defined, did you forget to call onDraw?")
            }
            drawn = true
        }

        val target = drawCache.target!!
        target.target!!(scope)
    }

    override fun intrinsicSize(): Long {
        return hashLongPair(androidx.compose.ui.node.n.d(this, 128).c)
    }
}
