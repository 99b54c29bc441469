/*
 * Handles the choice of an option on the current survey step. It logs an analytics event, then
 * records the option in the view model's selections and per-step theme colors and updates the
 * theme naming. It then picks the audio for the next step and launches the step transition on the
 * view model's scope. Each view-model state gets a new collection instead of being changed in
 * place.
 */
package app.beginner

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReqSurveyStepDetail
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep
import com.selvedex.macaron.ui.screens.beginner.AudioType

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import tasks.StepTransitionTask

class OptionSelectLambda(
    val viewModel: BeginnerViewModel,
    val currentStep: MutableState<Int>,
    val macaronAnimationKey: MutableState<Int>,
    val showQuestions: MutableState<Boolean>,
    val showComplete: MutableState<Boolean>,
    val surveySteps: State<List<GetDefaultSurveyReplySurveyStep>>,
    val context: Context
) : (CreateUserSurveyReqSurveyStepDetail, String, String) -> Unit {

    override fun invoke(option: CreateUserSurveyReqSurveyStepDetail, color: String, degree: String) {
        val step = surveySteps.value[readInt(currentStep)]
        val mixpanelManager = MixpanelManager.shared
        val stepRank = step.stepRank.toString()
        var optionRank = "0"
        val optionRank2 = option.optionRank.toString()
        optionRank = optionRank2
        val stepRank5 = currentStep.value
        // The third value is the option's text, found by rank in the current step; it is empty
        // when the step has no option list or no option has that rank.
        mixpanelManager.trackEvent(
            MixpanelEvent.GuideStepChoose(
                stepRank,
                optionRank,
                (surveySteps.value[stepRank5].optionList?.find { it.optionRank == option.optionRank })?.optionValue ?: ""
            )
        )
        val readInt = currentStep.value

        val currentSelected = viewModel.selectedItems.value.toMutableList()
        currentSelected.add(option)
        viewModel.selectedItems.value = currentSelected

        // Map<Int, Int>
        val currentColors = viewModel.themeColors.value.toMutableMap()
        val stepAnswer = viewModel.surveyAnswers.value.getOrNull(readInt)
        // Position of the chosen option in this step's recorded answer; it is -1 when there is no
        // answer at this index or no rank matches, and only a position that was found is stored,
        // keyed by step index.
        val index = stepAnswer?.optionList?.indexOfFirst { it.optionRank == option.optionRank } ?: -1

        if (index >= 0) {
            currentColors[readInt] = index
        }
        viewModel.themeColors.value = currentColors

        if (readInt == 1) {
            viewModel.colorName = color
        } else if (readInt == 2) {
            viewModel.shadePrefix = degree
        }

        val nextStep = readInt + 1

        viewModel.themeName.value = "${degree}_${color}"

        // Play audio for the next step
        val totalSteps = surveySteps.value.size
        // Example with four steps: a choice on step 3 gives nextStep 4 and LAST_STEP, a choice on
        // step 2 gives SECOND_STEP, and a choice on step 0 or 1 gives FIRST_STEP.
        val audioType = when {
            nextStep == totalSteps -> AudioType.LAST_STEP
            nextStep == totalSteps - 1 -> AudioType.SECOND_STEP
            nextStep >= 1 -> AudioType.FIRST_STEP
            else -> AudioType.FIRST_STEP
        }
        viewModel.playAudio(context, audioType)

        macaronAnimationKey.value = macaronAnimationKey.value + 1
        viewModel.viewModelScope.launch(
            block = StepTransitionTask(viewModel, currentStep, surveySteps, showQuestions, showComplete, null, 11)
        )
    }
}
