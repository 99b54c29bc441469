/*
 * Applies the locally chosen theme, then posts the answers and applies the server's theme color,
 * with _submitState tracking the attempt. This is the coroutine that
 * BeginnerViewModel.submitSurvey launches.
 */
package app.beginner

import com.selvedex.macaron.shared.managers.ThemeManager
import com.selvedex.macaron.shared.managers.ThemeType
import com.selvedex.macaron.ui.screens.beginner.SubmitState
import app.core.SurveyRepository

internal class SubmitSurveyThemeCoroutine(
    val viewModel: BeginnerViewModel,
) {
    suspend operator fun invoke() {
        try {
            viewModel._submitState.value = SubmitState.SUBMITTING
            // With the defaults this builds "deep_blue"; other values give names such as
            // "light_red", in the same pattern as themeOptions.
            val themeType = ThemeType.Companion.fromString("${viewModel.shadePrefix}_${viewModel.colorName}")
            // The local config is applied before the request, so it stays in place even when the
            // request fails and the state becomes SUBMIT_FAILED.
            ThemeManager.shared.updateConfig(themeType)
            val survey = SurveyRepository.createUserSurveyWithSteps(viewModel._surveyAnswers.value)
            // On success, the server color is the last theme update made here, applied after the
            // local config.
            ThemeManager.shared.updateRemoteColor(survey.themeColor)
            viewModel._submitState.value = SubmitState.SUBMIT_SUCCEEDED
        } catch (e: Exception) {
            viewModel._submitState.value = SubmitState.SUBMIT_FAILED
        }
    }
}
