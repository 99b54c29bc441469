/*
 * Composes one of two contents chosen by kind, each behind the same 0x51 mask skip check. Kind 0
 * sets up a node by hand in a fixed order: V(), then l or e0, then the W.d_2.H setters and a hash
 * update, then L0_2.b, then p(true). Any other kind calls TintedIconButton with the globe icon.
 */
package app.settings

import callbacks.CallbackAction
import com.selvedex.macaron.R
import com.selvedex.macaron.ui.components.SettingsComponents
import functions.ComposableLambda3
import outline.Outlines

/**
 * List item content chosen by [kind]: 0 shows a centered progress indicator, anything else the globe icon button.
 */
class SettingsItemKindContent(val kind: Int) : ComposableLambda3 {
    override fun invoke(
        receiver: Any,
        composerObject: Any,
        changedObject: Any,
    ): Any {
        // Only 0 is matched, so 1 and any other int take the else branch.
        when (kind) {
            0 -> {
                val composer = composerObject as W.m
                val changed = (changedObject as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    val modifierCompanion = i0.l_2.a
                    val boxModifier = androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.d_2.b(modifierCompanion, 1.0f), 16f
                    )
                    val measurePolicy = F.p_2.e(i0.b_2.e, false)
                    val composerImpl = composer as W.q_2
                    // This is read before any node call, so the later G() comparison uses the
                    // value taken here.
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materialized = i0.a_2.c(composer, boxModifier)
                    val constructor = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    // O picks the path: true calls l with j_2.b, false calls e0, and both paths
                    // are followed by the same setters.
                    if (composerImpl.O) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
                    // Runs the update when O is true or G() no longer matches the captured hash;
                    // with O false and equal values, nothing is called.
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        Outlines.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
                    androidx.compose.material3.L0_2.b(
                        androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f),
                        o0.s_2.e(0xFF8DA72B), 0.0f, 0L, 0, composer, 54, 28
                    )
                    // Called last, after the child call, so V() and p(true) enclose the node setup
                    // and the child.
                    composerImpl.p(true)
                }
                return Unit
            }
            else -> {
                val composer = composerObject as W.m
                val changed = (changedObject as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.q_2).x()) {
                    composer.L()
                } else {
                    // Passes action id 28 and 200112; the languageButton instance always reaches
                    // this branch.
                    SettingsComponents.TintedIconButton(
                        R.drawable.ic_global, o0.s_2.e(0xFF2196F3), 0L, CallbackAction(28), null, composer, 200112
                    )
                }
                return Unit
            }
        }
    }

    /**
     * Two shared instances; since the when tests only 0, languageButton behaves like any nonzero
     * kind.
     */
    companion object {
        @JvmField
        val loadingIndicator = SettingsItemKindContent(0)

        @JvmField
        val languageButton = SettingsItemKindContent(1)
    }
}
