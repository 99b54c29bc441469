/*
 * Completes the indicator's appear phase: when the appear animation ends while the view state is
 * still APPEAR, it switches the state to IDLE; start, cancel and repeat events do nothing.
 */
package com.selvedex.macaron.ui.components

import android.animation.Animator
import android.util.Log
import androidx.compose.runtime.MutableState

internal class AppearAnimationListener(
    private val viewState: MutableState<ViewState>
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // This guard keeps a state set while the animation ran, such as THINKING, from being
        // overwritten.
        if (viewState.value == ViewState.APPEAR) {
            Log.d(
                "AgentStatusIndicator",
                "✨ Appear animation completed, switching to idle"
            )
            viewState.value = ViewState.IDLE
        }
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
