/*
 * Runs the beginner intro's start tap. It logs the click, picks a random theme, plays the start
 * sound and bumps the animation key, then swaps the start view for the questions after 2.2 s in
 * the view model's scope. The trial event is sent at once, without waiting for that delay.
 */
package app.beginner

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.AppsFlyerManager
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.screens.beginner.AudioType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The beginner intro's tap (ShareActionCallback kind 1): picks a theme, plays the start sound and shows the survey
 * questions 2.2 s later.
 */
class GuideStartAction(
    private val viewModel: BeginnerViewModel,
    private val context: Context,
    private val showStartView: MutableState<Boolean>,
    private val showQuestions: MutableState<Boolean>,
    private val macaronAnimationKey: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
                MixpanelManager.shared.trackEvent(MixpanelEvent.GuideClickStartBtn)
                // random() throws on an empty list, so themeOptions must hold at least one entry.
                val randomThemeText = viewModel.themeOptions.random()
                viewModel._themeName.value = randomThemeText
                viewModel.playAudio(
                    context = context, audioType = AudioType.START
                )
                // Gives the key a new value on every tap, so anything keyed on it sees a change
                // even on repeated taps.
                macaronAnimationKey.value = macaronAnimationKey.value + 1
                viewModel.viewModelScope.launch {
                    delay(2200)
                    showStartView.value = false
                    showQuestions.value = true
                }
                AppsFlyerManager.getInstance().startTrialEvent()
    }
}
