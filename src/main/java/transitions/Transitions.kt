package transitions

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import app.utils.AnimationType
import app.utils.getFadeInSpec
import app.utils.getFadeOutSpec
import app.utils.getSlideInSpec
import app.utils.getSlideOutSpec

/** Basic transitions: a plain fade, used the same way for push and pop. */
fun basicEnterTransition(): EnterTransition = fadeIn(animationSpec = getFadeInSpec(AnimationType.FEED))

fun basicExitTransition(): ExitTransition = fadeOut(animationSpec = getFadeOutSpec(AnimationType.FEED))

/**
 * Default transitions: the new page slides in from the right over the old one, which moves left by
 * a third of its width (parallax); pop mirrors it.
 */
fun defaultEnterTransition(): EnterTransition =
    slideInHorizontally(initialOffsetX = { it }, animationSpec = getSlideInSpec(AnimationType.FEED)) + fadeIn()

fun defaultExitTransition(): ExitTransition =
    slideOutHorizontally(targetOffsetX = { -it / 3 }, animationSpec = getSlideOutSpec(AnimationType.FEED))

fun defaultPopEnterTransition(): EnterTransition =
    slideInHorizontally(initialOffsetX = { -it / 3 }, animationSpec = getSlideInSpec(AnimationType.FEED))

fun defaultPopExitTransition(): ExitTransition =
    slideOutHorizontally(targetOffsetX = { it }, animationSpec = getSlideOutSpec(AnimationType.FEED)) + fadeOut()
