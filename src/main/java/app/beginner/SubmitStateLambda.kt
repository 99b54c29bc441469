/*
 * Renders the submit page from the current submit state and gives it a click handler built from
 * the view model, the same state holder, the submit action and the constant 5; the
 * animated-visibility scope and the int argument are not used.
 */
package app.beginner

import app.home.banner.ClickActionHandler

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

import com.selvedex.macaron.ui.screens.beginner.SubmitState

import submission.SubmitAction

class SubmitStateLambda(
    val viewModel: BeginnerViewModel,
    val submitState: MutableState<SubmitState>,
    val onAction: SubmitAction,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        val state = submitState
        SubmitStatePage(
            state.value,
            ClickActionHandler(viewModel, state, onAction, 5),
            viewModel,
            p2,
            512
        )
    }
}
