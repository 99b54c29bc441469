/*
 * Holds every argument of one InputBar call so the call can be repeated later. The instance is a
 * (Composer, Int) function. Each invoke passes the stored text, callbacks, status values, view
 * model and selection state back to InputBar, together with the composer it receives.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.intent.LauncherAction
import app.compose.ui.Modifier2
import app.home.banner.ClickActionHandler
import app.navigation.ContextCallbackLambda
import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import com.selvedex.macaron.ui.viewmodels.AgentChatViewModel

class ChatInputBarContent(
    val inputText: String,
    val onInputTextChange: ChatMessage,
    val onSendClick: ChatMessage,
    val enabled: Boolean,
    val onVoiceModeToggle: ClickActionHandler,
    val onKeyboardDismiss: KeyboardDismissAction,
    val showVoiceMode: Boolean,
    val isSendEnabled: Boolean,
    val voiceChatStatus: VoiceChatStatus,
    val recognizerStatus: RecognizerStatus,
    val maxLines: Int,
    val onAttachClick: () -> Unit,
    val onResourceClick: ContextCallbackLambda,
    val onClearReferences: () -> Unit,
    val onCameraClick: LauncherAction,
    val viewModel: AgentChatViewModel,
    val selectionState: Modifier2,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Arguments are passed by position in constructor order, so adding or reordering an
        // InputBar parameter needs the same change here and in the constructor.
        InputBar(
            inputText,
            onInputTextChange,
            onSendClick,
            enabled,
            onVoiceModeToggle,
            onKeyboardDismiss,
            showVoiceMode,
            isSendEnabled,
            voiceChatStatus,
            recognizerStatus,
            maxLines,
            onAttachClick,
            onResourceClick,
            onClearReferences,
            onCameraClick,
            viewModel,
            selectionState,
            composer,
            updateChangedFlags(1)
        )
    }
}
