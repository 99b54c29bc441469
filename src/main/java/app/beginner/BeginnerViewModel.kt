/*
 * Holds the beginner guide's state as underscore-named MutableStateFlows, each exposed through one
 * or two StateFlow views that share its value. Survey steps are loaded into _surveySteps.
 * submitSurvey runs SubmitSurveyThemeCoroutine, which applies the theme built from shadePrefix and
 * colorName, posts _surveyAnswers, and moves _submitState through SUBMITTING to success or
 * failure. playAudio keeps at most one MediaPlayer, which is released when it is replaced and when
 * the view model is cleared.
 */
package app.beginner

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.SurveyRepository
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.network.models.CreateUserSurveyReqSurveyStepDetail
import com.selvedex.macaron.shared.network.models.GetDefaultSurveyReplySurveyStep
import com.selvedex.macaron.ui.screens.beginner.AudioType
import com.selvedex.macaron.ui.screens.beginner.SubmitState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 新手引导页 ViewModel：持有问卷答案、选项、提交状态与主题选择，并负责播放引导音频。
 */
class BeginnerViewModel : ViewModel() {
    /**
     * Only one player is live at a time: playAudio releases the previous one before creating the
     * next, and onCleared releases the last.
     */
    var mediaPlayer: MediaPlayer? = null

    val _themeColors = MutableStateFlow<List<Any>>(emptyList())
    val themeColorsFlow: StateFlow<List<Any>> = _themeColors
    val _surveySteps = MutableStateFlow<List<GetDefaultSurveyReplySurveyStep>>(emptyList())
    val surveySteps: StateFlow<List<GetDefaultSurveyReplySurveyStep>> = _surveySteps
    val _surveyAnswers = MutableStateFlow<List<CreateUserSurveyReqSurveyStepDetail>>(emptyList())
    val surveyAnswersFlow: StateFlow<List<CreateUserSurveyReqSurveyStepDetail>> = _surveyAnswers
    /**
     * Both userResponses and surveyAnswersFlow view the same flow, so they always emit identical
     * lists.
     */
    val userResponses: StateFlow<List<CreateUserSurveyReqSurveyStepDetail>> = _surveyAnswers
    val _selectedItems = MutableStateFlow<Map<String, Any>>(emptyMap())
    val selectedItemsFlow: StateFlow<Map<String, Any>> = _selectedItems
    val _submitState = MutableStateFlow<SubmitState>(SubmitState.NOT_SUBMIT)
    val submitStateFlow: StateFlow<SubmitState> = _submitState
    /**
     * This is a second view of _submitState, identical to submitStateFlow.
     */
    val submitState: StateFlow<SubmitState> = _submitState
    val _themeName = MutableStateFlow("deep_blue")
    val themeNameFlow: StateFlow<String> = _themeName

    /**
     * Together with shadePrefix, this forms the name "deep_blue" that SubmitSurveyThemeCoroutine
     * passes to ThemeType.fromString; that default matches _themeName.
     */
    var colorName: String = "blue"
    var shadePrefix: String = "deep"

    /**
     * The entries follow the shade_color pattern, with two shades for each of four colors.
     */
    val themeOptions = listOf(
        "deep_blue", "light_blue", "deep_green", "light_green",
        "deep_red", "light_red", "deep_yellow", "light_yellow"
    )

    // A failed fetch leaves the step list empty.
    fun fetchDefaultSurvey() {
        viewModelScope.launch {
            try {
                _surveySteps.value = SurveyRepository.fetchSurveySteps()
            } catch (e: Exception) {
            }
        }
    }

    fun submitSurvey() {
        // The result is reported only through _submitState; the launched coroutine handles its own
        // exceptions.
        viewModelScope.launch { SubmitSurveyThemeCoroutine(this@BeginnerViewModel)() }
    }

    fun playAudio(context: Context, audioType: AudioType) {
        try {
            // This is an exhaustive when over AudioType, mapping each of its four values to one
            // raw resource.
            val resId = when (audioType) {
                AudioType.START -> R.raw.start_audio
                AudioType.FIRST_STEP -> R.raw.step_1_audio
                AudioType.SECOND_STEP -> R.raw.step_2_audio
                AudioType.LAST_STEP -> R.raw.finish_audio
            }
            // Releasing first stops any clip still playing, so a new call interrupts the previous
            // audio instead of overlapping it.
            mediaPlayer?.release()
            // MediaPlayer.create returns null when it cannot prepare the resource; the safe call
            // below then skips start.
            mediaPlayer = MediaPlayer.create(context, resId)
            mediaPlayer?.start()
        } catch (e: Exception) {
        }
    }

    override fun onCleared() {
        // Setting the field to null afterwards means a later playAudio skips the release of a
        // player that was already freed.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
