/*
 * Lays out a voice chat row: a VoiceChatPanel fills the width, and a SpeakingIndicator is drawn
 * over its bottom-start corner. Member and mute values are read from MutableState holders on each
 * composition. Mute toggling and stopping speech are forwarded to ChatInputViewModel.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chatshared.ChatCallbacks
import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import com.selvedex.macaron.ui.viewmodels.ChatInputViewModel
import voice.VoiceState

internal class VoiceChatContent(
    private val title: String,
    private val uiState: ChatPanelState,
    private val actionsState: ChatPanelState,
    private val members: MutableState<List<*>>,
    private val expanded: Boolean,
    private val voiceState: VoiceState,
    private val callbacks: ChatCallbacks,
    private val chatStatus: VoiceChatStatus,
    private val recognizerStatus: RecognizerStatus,
    private val limit: Int,
    private val onClose: () -> Unit,
    private val muted: MutableState<Boolean>,
    private val viewModel: ChatInputViewModel,
    private val speaking: MutableState<Boolean>
) {
    /**
     * The Box lets the indicator overlap the panel instead of taking its own space in the row.
     */
    @Composable
    operator fun invoke() {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            Box(Modifier.fillMaxWidth()) {
                // The lambda is remembered against the MutableState holder, not its list. It stays
                // the same object across recompositions, yet reads members.value when it is
                // invoked, so it passes the list current at that moment.
                val memberPreview = remember(actionsState, members) {
                    { actionsState.showMembers(members.value) }
                }
                // The panel is padded 40dp at its start. The SpeakingIndicator placed after it, at
                // BottomStart and raised 10dp, therefore sits in that gap and is drawn above the
                // panel.
                VoiceChatPanel(
                    title,
                    uiState,
                    memberPreview,
                    expanded,
                    voiceState,
                    members.value,
                    muted.value,
                    callbacks,
                    { viewModel.toggleMute() },
                    chatStatus,
                    recognizerStatus,
                    limit,
                    onClose,
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp)
                )
                // Speaking indicator at the bottom start, lifted by 10dp
                SpeakingIndicator(
                    Modifier
                        .align(Alignment.BottomStart)
                        .offset(y = (-10).dp),
                    { viewModel.stopSpeaking() },
                    speaking.value
                )
            }
        }
    }
}
