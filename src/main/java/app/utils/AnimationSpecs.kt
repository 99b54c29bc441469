package app.utils

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntOffset

/**
 * Page transition kinds of the nav graph: feed pages, post (project / chat) pages and settings
 * pages. Each slides and fades in 300 ms, as the first commit's page slides (tween(300)) do.
 */
enum class AnimationType(val durationMillis: Int) {
    FEED(300),
    POST(300),
    SETTINGS(300)
}

fun getSlideInSpec(type: AnimationType): FiniteAnimationSpec<IntOffset> =
    tween(type.durationMillis, easing = FastOutSlowInEasing)

fun getSlideOutSpec(type: AnimationType): FiniteAnimationSpec<IntOffset> =
    tween(type.durationMillis, easing = FastOutSlowInEasing)

fun getFadeInSpec(type: AnimationType): FiniteAnimationSpec<Float> =
    tween(type.durationMillis, easing = FastOutSlowInEasing)

fun getFadeOutSpec(type: AnimationType): FiniteAnimationSpec<Float> =
    tween(type.durationMillis, easing = FastOutSlowInEasing)
