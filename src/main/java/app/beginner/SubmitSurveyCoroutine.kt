/*
 * Posts the view model's collected answers and applies the theme color the server returns,
 * reporting progress only through _submitState. Unlike SubmitSurveyThemeCoroutine, it changes no
 * local theme config first.
 */
package app.beginner

import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.ui.screens.beginner.SubmitState
import app.core.SurveyRepository

internal class SubmitSurveyCoroutine(
    val viewModel: BeginnerViewModel,
) {
    suspend operator fun invoke() {
        try {
            // The state is set before the network call, so observers see SUBMITTING for the whole
            // request.
            viewModel._submitState.value = SubmitState.SUBMITTING
            val survey = SurveyRepository.createUserSurveyWithSteps(viewModel._surveyAnswers.value)
            ThemeManager.shared.updateRemoteColor(survey.themeColor)
            // This line is reached only if both calls returned; an exception from either one skips
            // it and leaves SUBMIT_FAILED.
            viewModel._submitState.value = SubmitState.SUBMIT_SUCCEEDED
        } catch (e: Exception) {
            viewModel._submitState.value = SubmitState.SUBMIT_FAILED
        }
    }
}
