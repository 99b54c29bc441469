/*
 * Lays out the group chat settings screen: a scrolling column with the group header, a
 * mute/share/clear-chat row and the member list, and a leave or dismiss row pinned over it at the
 * bottom. All content is read from uiState.value, so any change to that state recomposes the
 * screen. Share and leave clicks only flip the passed-in MutableState flags, and clearing chat
 * goes through the view model with the current group id.
 */
package app.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selvedex.macaron.R
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.StringManager
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import com.selvedex.macaron.ui.viewmodels.GroupUiState

@Composable
fun GroupChatSettingsContent(
    scrollState: ScrollState,
    uiState: MutableState<GroupUiState>,
    onMuteClick: () -> Unit,
    shareSheetState: MutableState<Boolean>,
    viewModel: GroupChatDetailViewModel,
    showQuitDialog: MutableState<Boolean>
) {
    // The outer Box stacks the pinned footer above the scrolling column, which is declared first
    // and so drawn underneath.
    Box(modifier = Modifier.fillMaxSize().background(color = Color(0xFFFFFFF8))) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
            // Inside this Box the info header is drawn on top of the background image because it
            // comes second.
            Box(modifier = Modifier) {
                GroupHeaderBackground(imageUrl = uiState.value.groupInfo.backgroundUrl)
                GroupInfoHeader(groupInfo = uiState.value.groupInfo, members = uiState.value.members)
            }
            Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                Spacer(modifier = Modifier.height(20.dp))
                // The icon and label show the opposite of the current state: when isMuted is true,
                // the mute icon appears with the Unmute label.
                MuteRow(
                    iconRes = if (uiState.value.isMuted) R.drawable.message_mute else R.drawable.message_unmute,
                    label = StringManager.getString(if (uiState.value.isMuted) StringKey.GroupChatPageUnmute else StringKey.GroupChatPageMute),
                    onClick = remember(uiState, onMuteClick) { { onMuteClick() } },
                    onShare = remember(uiState) { GroupChatActions(0, shareSheetState, uiState) },
                    onClearChat = { viewModel.clearChatHistory(uiState.value.groupInfo.id) }
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The member list is followed by a 24 dp spacer so its last entry does not sit
                // tight against the footer.
                GroupMemberList(members = uiState.value.members)
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        // Leave/dismiss action pinned to the bottom over the scrolling content
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(color = Color(0xFFFFFFF8))
                .padding(horizontal = 24.dp)
        ) {
            // A creator sees the dismiss label and every other member sees the quit label, but
            // both go through the same click handler.
            val leaveLabel = if (uiState.value.isCurrentUserCreator) {
                stringResource(StringKey.GroupChatPageDismissGroup)
            } else {
                stringResource(StringKey.GroupChatPageQuitGroup)
            }
            // A click only sets showQuitDialog to true, so no leave or dismiss step runs from this
            // row directly.
            LeaveRow(label = leaveLabel, onClick = remember { { showQuitDialog.value = true } })
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}
