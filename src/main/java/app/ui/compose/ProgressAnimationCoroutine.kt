/*
 * Animates a single float with a 250 ms ease and copies each frame into a Compose float state.
 */
package app.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState

/** Animates [owner] to [targetValue] over 250 ms, mirroring every frame into [state]. */
suspend fun animateToProgress(
    state: MutableFloatState,
    targetValue: Float,
    owner: Animatable<Float, AnimationVector1D>
) {
    // This suspends until the tween finishes, or until another animateTo call on the same owner
    // cancels it.
    owner.animateTo(
        targetValue = targetValue,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    ) {
        // The block runs on each frame, with value holding the current animated float.
        state.floatValue = value
    }
}
