package app.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Animates [animatable] to the x coordinate of [offset] over 250 ms, mirroring every frame into [state]. */
suspend fun animateFloatToOffsetX(
    state: MutableState<Float>,
    animatable: Animatable<Float, AnimationVector1D>,
    offset: Offset
) {
    // Only offset.x is used and y is ignored. Suspends until the animation ends or is cancelled.
    animatable.animateTo(
        targetValue = offset.x,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    ) {
        // Copies each frame's value so readers of state follow the animation.
        state.value = value
    }
}

/** Animates [animatable] to the y coordinate of [offset] over 250 ms, mirroring every frame into [state]. */
suspend fun animateFloatToOffsetY(
    state: MutableState<Float>,
    animatable: Animatable<Float, AnimationVector1D>,
    offset: Offset
) {
    // Only offset.y is used and x is ignored. Suspends until the animation ends or is cancelled.
    animatable.animateTo(
        targetValue = offset.y,
        animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
    ) {
        // Copies each frame's value so readers of state follow the animation.
        state.value = value
    }
}
