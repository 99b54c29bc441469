package app.projectlist

import app.theme2.AnimationRunner
import app.theme2.AnimationSpecs

/**
 * Suspends while the offset animates to 0.0f with the spring below.
 */
suspend fun LazyListState.animateOffsetToZero() {
    // Spring with stiffness 400 and visibility threshold 0.5, damping ratio left at its default
    val spec = AnimationSpecs.springSpec(stiffness = 400.0f, visibilityThreshold = 0.5f)
    AnimationRunner.animateState(offsetAnimation, 0.0f, spec, true)
}
