/*
 * Draws the survey page for the current step inside an animated-visibility slot, creating a new
 * option handler and back action from the captured states on each run. Once the step index reaches
 * the end of the survey list, nothing is drawn.
 */
package app.beginner

import android.content.Context

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep

import navigation.BackAction

class StepVisibilityLambda(
    val viewModel: BeginnerViewModel,
    val currentStep: MutableState<Int>,
    val macaronAnimationKey: MutableState<Int>,
    val showQuestions: MutableState<Boolean>,
    val showComplete: MutableState<Boolean>,
    val surveySteps: State<List<GetDefaultSurveyReplySurveyStep>>,
    val context: Context,
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        // The start and end of the movable group both sit inside this check, so they stay paired.
        if (readInt(currentStep) < surveySteps.value.size) {
            // each step gets its own group, keyed by the step index
            p2.startMovableGroup(1126248019, currentStep.value)
            val step = surveySteps.value[currentStep.value]
            // Back is offered on every step except the first.
            val canGoBack = currentStep.value > 0
            val stepIndex = currentStep.value
            // The theme-color map has no entry for a step until an option on it is chosen, so the
            // selected index passed here is null until then.
            SurveyStepPage(
                step,
                canGoBack,
                viewModel.themeColors.value[stepIndex],
                OptionSelectLambda(
                    viewModel,
                    currentStep,
                    macaronAnimationKey,
                    showQuestions,
                    showComplete,
                    surveySteps,
                    context
                ),
                BackAction(5, viewModel, currentStep),
                p2,
                8
            )
            p2.endMovableGroup()
        }
    }
}
