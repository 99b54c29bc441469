package app.settings

import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3
import outline.Outlines

/**
 * Full-width padded box holding a section button.
 */
object SettingsSectionItem : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        val composer = composerObject as W.m
        val changed = (changedObject as Number).toInt()
        // Skip when nothing changed and the composer allows skipping. Otherwise the whole box
        // below is emitted.
        if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
            composer.L()
        } else {
            val rowModifier = androidx.compose.foundation.layout.d_2.b(i0.l_2.a, 1.0f)
            val horizontal = 24f
            val vertical = 32f
            // The same horizontal and vertical values are passed in alternating order, so opposite
            // sides get equal padding.
            val paddedModifier = androidx.compose.foundation.layout.a_2.n(rowModifier, horizontal, vertical, horizontal, vertical)
            val measurePolicy = F.p_2.e(i0.b_2.a, false)
            val composerImpl = composer as W.q_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = i0.a_2.c(composer, paddedModifier)
            val constructor = androidx.compose.ui.node.j_2.b
            // The node is started here, so the H writes below have a node to write into.
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.e0()
            }
            W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
            W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
            val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
            // The key hash is written only on first creation or when the stored value differs,
            // which avoids redundant writes.
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                Outlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
            // Action id 1 marks this button. The other entries use ids 2 to 6.
            SettingsComponents.SectionButton(SettingsItemAction(1), null, composer, 6)
            // Closes the node opened by V. Every path through this branch must reach it.
            composerImpl.p(true)
        }
        return Unit
    }
}
