package app.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.chat.segments.InviteShareSection
import androidx.compose.ui.Modifier
import com.selvedex.macaron.ui.viewmodels.UiState
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel

class GroupChatSectionContent(
    val uiState: State<UiState>,
    val viewModel: GroupChatViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // 邀请信息区域
        val accessCode = uiState.value.currentGroupInfo.accessCode ?: ""
        // Action index 1 makes the share button track ClickGroupChatCopyToFriends. A null access
        // code is shown as empty text.
        InviteShareSection.renderInviteShare(
            accessCode,
            GroupChatMenuAction(viewModel, 1),
            Modifier
        )
    }
}
