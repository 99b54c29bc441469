/*
 * Sets a shared Compose state to true when the animation ends, so composables that read
 * isAnimationFinished recompose; start, cancel and repeat do nothing.
 */
package com.selvedex.macaron.ui.components.chat

import android.animation.Animator
import androidx.compose.runtime.MutableState

class SearchAnimationListener(
    val isAnimationFinished: MutableState<Boolean>
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        println("✅ [SEARCH_IMAGE_PROVIDER] Search animation finished")
        isAnimationFinished.value = true
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
