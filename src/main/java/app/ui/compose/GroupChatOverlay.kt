package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.viewmodels.GroupUiState

/**
 * 群组聊天覆盖层
 * 包含分享弹窗和加载指示器
 */
@Composable
private fun GroupChatOverlay(showSharePopup: MutableState<Boolean>, groupState: MutableState<GroupUiState>) {
    if (showSharePopup.value) {
        // A missing share link becomes an empty string.
        val shareLinkText: String = groupState.value.groupInfo.shareLink ?: ""
        // remember keeps one callback instance across recompositions.
        ComposeSectionBuilder.shareMembersSheet(showSharePopup.value, shareLinkText, remember { LoginCallback(showSharePopup, 14) }, ActionDispatcher(10), null)
    }
    // This check is separate from the one above, so the sheet and the loading overlay can show
    // together.
    if (groupState.value.isLoading) {
        val loadingText = if (groupState.value.isCurrentUserCreator) stringResource(StringKey.GroupChatPageDismissingGroup) else stringResource(StringKey.GroupChatPageQuittingGroup)
        ComposeSectionBuilder.loadingOverlay(0, null, loadingText)
    }
}
