/*
 * Draws one of four bodies chosen by selector, each taking a composer and a changed value and
 * returning Unit. Selector 0 draws a 24f back icon whose form depends on the captured
 * NavigationIconType. Selector 1 passes the captured ClickAction and
 * NavigationButtonContent.content to N0_2.h. Selector 2 emits a padded node that hosts the
 * captured e0.c_2 content. Any other selector wraps the captured ClickAction in a remembered
 * DeferredClickAction before the same N0_2.h call with ActionButtonContent.content. Every body
 * first tests the changed bits and may call L() instead of its content.
 */
package com.selvedex.macaron.ui.components

import actions.ClickAction
import com.selvedex.macaron.R

// Composable content lambdas; the selector picks which body runs.
class ComposableLambda(
    @JvmField val selector: Int,
    @JvmField val captured: Any?
) : (Any?, Any?) -> Any? {
    /**
     * captured is cast according to selector, so a value of the wrong type for the chosen selector
     * fails with ClassCastException at the first cast.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (selector) {
            0 -> {
                val composer = composerArg as W.m
                // Only the bits 0x8, 0x2 and 0x1 of changed are compared: for changed = 6, 6 and
                // 0xb = 2, so it takes the same path as 2, and L() runs only when x() also returns
                // true.
                if (((changedArg as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val navigationIconType = captured as NavigationIconType
                    // The ordinal, not the constant, picks the branch, so reordering
                    // NavigationIconType's constants changes which icon is drawn.
                    val ordinal = navigationIconType.ordinal
                    val modifierCompanion = i0.l_2.a
                    when (ordinal) {
                        0 -> {
                            val composerImpl = composer as W.q_2
                            composerImpl.R(178327095)
                            androidx.compose.material3.X_2.b(
                                a.a_2.v(), "Back",
                                androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f), o0.x_2.b,
                                composerImpl, 3504, 0
                            )
                            composerImpl.p(false)
                        }
                        // Ordinal 1 uses the navigate_back drawable through
                        // DrawableIcons.DrawableIcon, with the same 24f modifier and the same tint
                        // value as ordinal 0, wrapped in o0.x_2.
                        1 -> {
                            val composerImpl = composer as W.q_2
                            composerImpl.R(178698351)
                            val iconModifier = androidx.compose.foundation.layout.d_2.g(modifierCompanion, 24f)
                            val tint = o0.x_2.b
                            DrawableIcons.DrawableIcon(
                                R.drawable.navigate_back, "Back", iconModifier, o0.x_2(tint),
                                false, composerImpl, 28080, 0
                            )
                            composerImpl.p(false)
                        }
                        else -> {
                            // Any ordinal above 1 still pairs its R call with p(false) like the
                            // other ordinals before it throws y6.n(0).
                            val composerImpl = composer as W.q_2
                            composerImpl.R(144297801)
                            composerImpl.p(false)
                            throw y6.n(0)
                        }
                    }
                }
            }
            1 -> {
                val composer = composerArg as W.m
                if (((changedArg as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    // Unlike the last selector, the ClickAction is passed straight through, with
                    // nothing remembered around it.
                    androidx.compose.material3.N0_2.h(
                        captured as ClickAction, null, false, null, null, null,
                        NavigationButtonContent.content, composer, 805306368, 510
                    )
                }
            }
            2 -> {
                val composer = composerArg as W.m
                if (((changedArg as Number).toInt() and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val horizontalPadding = 24f
                    val verticalPadding = 16f
                    val modifier = androidx.compose.foundation.layout.a_2.l(i0.l_2.a, horizontalPadding, verticalPadding)
                    val content = captured as e0.c_2
                    val measurePolicy = F.u_2.a(F.j_2.c, i0.b_2.m, composer, 0)
                    val composerImpl = composer as W.q_2
                    val compositeKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materialized = i0.a_2.c(composer, modifier)
                    val constructor = androidx.compose.ui.node.j_2.b
                    composerImpl.V()
                    // O decides between l(constructor) and e0(), and the same flag also forces the
                    // hash write below.
                    if (composerImpl.O) {
                        composerImpl.l(constructor)
                    } else {
                        composerImpl.e0()
                    }
                    W.d_2.H(composer, measurePolicy, androidx.compose.ui.node.j_2.e)
                    W.d_2.H(composer, localMap, androidx.compose.ui.node.j_2.d)
                    val setCompositeKeyHash = androidx.compose.ui.node.j_2.f
                    // The hash write happens when O is true or when G() returns something other
                    // than the P that was read before V().
                    if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                        A.j_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                    }
                    W.d_2.H(composer, materialized, androidx.compose.ui.node.j_2.c)
                    // The captured content is invoked only after the measure policy, the local
                    // map, the hash and the modifier have been written.
                    content.invoke(F.w_2.a, composer, 6)
                    composerImpl.p(true)
                }
            }
            else -> {
                val composer = composerArg as W.m
                val changed = (changedArg as Number).toInt()
                val clickAction = captured as ClickAction
                if ((changed and 0xb) == 2 && (composer as W.q_2).x()) {
                    (composer as W.q_2).L()
                } else {
                    val composerImpl = composer as W.q_2
                    composerImpl.R(533746389)
                    val actionChanged = composerImpl.f(clickAction)
                    var remembered = composerImpl.G()
                    // The DeferredClickAction is rebuilt only when f(clickAction) reports true or
                    // G() returns the W.l_2.a marker; otherwise the stored instance from G() is
                    // reused, so onClick keeps the same object across calls with the same action.
                    if (actionChanged || remembered === W.l_2.a) {
                        remembered = DeferredClickAction(14, clickAction)
                        composerImpl.b0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composerImpl.p(false)
                    androidx.compose.material3.N0_2.h(
                        onClick, null, false, null, null, null,
                        ActionButtonContent.content, composerImpl, 805306368, 510
                    )
                }
            }
        }
        // Every selector ends here with Unit; the only other exits are exceptions, such as the
        // throw for ordinals above 1.
        return Unit
    }
}
