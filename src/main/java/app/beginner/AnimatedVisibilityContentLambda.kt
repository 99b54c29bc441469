/*
 * Adapts an animated-visibility content slot to the intro page: each call ignores the scope and
 * the trailing int, builds a new ShareActionCallback from the view model, the context, the three
 * states and the constant 1, and passes the composer through.
 */
package app.beginner

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.chat.segments.ShareActionCallback

class AnimatedVisibilityContentLambda(
    val viewModel: BeginnerViewModel,
    val context: Context,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        BeginnerIntroPage(
            ShareActionCallback(
                viewModel,
                context,
                firstState,
                secondState,
                thirdState,
                1
            ),
            p2,
            0
        )
    }
}
