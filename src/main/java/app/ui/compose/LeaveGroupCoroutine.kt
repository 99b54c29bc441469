/*
 * Dissolves the group when the current user created it and leaves it otherwise. Before calling the
 * view model, it logs the matching analytics event with the group chat id. The result of that call
 * decides whether onDone runs.
 */
package app.ui.compose

import androidx.compose.runtime.State
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.GroupChatDetailViewModel
import com.selvedex.macaron.ui.viewmodels.GroupUiState

internal class LeaveGroupCoroutine(private val viewModel: GroupChatDetailViewModel, private val onDone: () -> Unit, private val groupState: State<GroupUiState>) {

    suspend fun invokeSuspend() {
        // The creator flag is read once before the suspending call, so a state change during it
        // cannot switch the branch.
        val result = if (groupState.value.isCurrentUserCreator) {
            MixpanelManager.shared.trackEvent(MixpanelEvent.ClickDismissGroupChat(groupState.value.groupInfo.groupChatId))
            viewModel.dissolveGroup()
        } else {
            MixpanelManager.shared.trackEvent(MixpanelEvent.ClickLeaveGroupChat(groupState.value.groupInfo.groupChatId))
            viewModel.leaveGroup()
        }
        // Only run the callback when the operation succeeded
        if (result.isSuccess) {
            onDone()
        }
    }
}
