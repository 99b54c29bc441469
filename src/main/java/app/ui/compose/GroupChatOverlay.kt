/*
 * Draws the share sheet while showSharePopup is true and a loading overlay while the group is
 * loading; both can show at once. The sheet shares the group access code as plain text through the
 * system chooser. Its dismiss action is a LoginCallback of kind 14 on the popup state, remembered
 * across recompositions.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth.LoginCallback
import androidx.compose.runtime.remember
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.viewmodels.GroupUiState

/**
 * 群组聊天覆盖层
 * 包含分享弹窗和加载指示器
 */
@Composable
internal fun GroupChatOverlay(showSharePopup: MutableState<Boolean>, groupState: State<GroupUiState>) {
    if (showSharePopup.value) {
        // A missing access code becomes an empty string.
        val shareLinkText: String = groupState.value.groupInfo.accessCode ?: ""
        val onDismiss = remember { LoginCallback(showSharePopup, 14) }
        shareMembersSheet(showSharePopup.value, shareLinkText, { onDismiss() }, { shareContext, code ->
            val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, code) }
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an
            // activity.
            shareContext.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        })
    }
    if (groupState.value.isLoading) {
        val loadingText = if (groupState.value.isCurrentUserCreator) stringResource(StringKey.GroupChatPageDismissingGroup) else stringResource(StringKey.GroupChatPageQuittingGroup)
        loadingOverlay(loadingText)
    }
}
