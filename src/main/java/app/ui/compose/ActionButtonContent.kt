/*
 * Draws one of two join-style buttons from stored arguments: variant 0 casts onClick to
 * ActionRunner and draws JoinGroupButton, and any other variant casts it to ClickActionHandler and
 * draws ActionButton, both with the same enabled, joining, modifier and flags from W.d_2.M(3073).
 */
package app.ui.compose

import buttons.ActionButton
import app.core.ActionRunner
import app.home.banner.ClickActionHandler

class ActionButtonContent(
    val enabled: Boolean,
    val joining: Boolean,
    val onClick: Function0<*>,
    val modifier: i0.o_2,
    changed: Int,
    val variant: Int
) : Function2<W.m, Int, Unit> {

    override fun invoke(composer: W.m, changed: Int) {
        when (variant) {
            0 -> {
                val click = onClick as ActionRunner
                val flags = W.d_2.M(3073)
                JoinGroupButton(enabled, joining, click, modifier, composer, flags)
            }
            else -> {
                val click = onClick as ClickActionHandler
                val flags = W.d_2.M(3073)
                ActionButton(enabled, joining, click, modifier, composer, flags)
            }
        }
    }
}
