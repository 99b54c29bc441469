package app.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.chat.segments.InviteShareSection
import com.selvedex.macaron.ui.viewmodels.GroupChatUiState
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel

class GroupChatSectionContent(
    val uiState: State<GroupChatUiState>,
    val viewModel: GroupChatViewModel
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // 邀请信息区域
        val groupName = uiState.value.currentGroupInfo.groupName ?: ""
        // Action index 1 makes the share button track ClickGroupChatCopyToFriends. A null group
        // name is shown as empty text.
        InviteShareSection.renderInviteShare(
            groupName,
            GroupChatMenuAction(viewModel, 1),
            null
        )
    }
}
