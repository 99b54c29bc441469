/*
 * Runs a stored callback chosen by caseId. Cases 1 and 4 first send a top-up click event to
 * Mixpanel. Cases 3 and 12 tolerate a null callback, while every other case asserts non-null and
 * throws NullPointerException on null.
 */
package com.selvedex.macaron.ui.components

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager

class DissolveContinuation(
    val caseId: Int,
    val callback: (() -> Unit)?
) : Function0<Unit> {
    override fun invoke(): Unit {
        var numb = caseId
        val action = callback
        when (numb) {
            1, 4 -> {
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickChatInsufficientTopup)
                action?.invoke()
            }
            3, 12 -> {
                action?.invoke()
            }
            8, 9, 10, 11 -> {
                action!!.invoke()
            }
            else -> {
                action!!.invoke()
            }
        }
    }
}
