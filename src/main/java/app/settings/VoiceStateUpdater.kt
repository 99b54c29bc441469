/*
 * Variant 0 launches SuspendTaskLambda in viewModelScope. Any other variant clears playingVoiceId.
 */
package app.settings

import app.coroutine.tasks.SuspendTaskLambda
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VoiceStateUpdater(
    val viewModel: VoiceDemoViewModel,
    val variant: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> {
                viewModel.viewModelScope.launch(block = SuspendTaskLambda(viewModel, null, 13))
            }
            else -> {
                val current = viewModel.state.value
                // copy keeps every other field and assigns a new state object, so observers of
                // state see the change.
                viewModel.state.value = current.copy(playingVoiceId = null)
            }
        }
    }
}
