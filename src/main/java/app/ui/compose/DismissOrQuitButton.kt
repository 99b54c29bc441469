/*
 * Shows a red text label in a row, using the dismiss-group wording when the current user created
 * the group and the quit-group wording otherwise.
 */
package app.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.theme.AppFontFamily
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.viewmodels.GroupUiState

/**
 * 解散/退出按钮
 */
@Composable
internal fun RowScope.DismissOrQuitButton(viewModelState: State<GroupUiState>) {
    // The state is read on every recomposition, so the label follows changes to
    // isCurrentUserCreator.
    val actionText = if (viewModelState.value.isCurrentUserCreator) stringResource(StringKey.GroupChatPageDismissGroup) else stringResource(StringKey.GroupChatPageQuitGroup)
    Text(actionText, color = Color(0xFFF83B3B), fontFamily = AppFontFamily)
}
