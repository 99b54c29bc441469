/*
 * Starts playDemo for its variant in viewModelScope, so playback is tied to the view model's
 * lifetime rather than the caller's.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadVoiceAction(
    val viewModel: VoiceDemoViewModel,
    val variant: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch { viewModel.playDemo(variant) }
    }
}
