/*
 * Emits the two entries of the chat list's dropdown as a composable lambda, and each entry gets a
 * click action built from the shared view model. The first entry reuses the chat list action of
 * kind 2. The second gets a ClickAction that also holds the menu's expanded state.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import app.lambda.ComposableLambda3
import app.navigation.ClickAction
import com.selvedex.macaron.shared.i18n.StringKey
import com.selvedex.macaron.shared.i18n.stringResource
import com.selvedex.macaron.ui.components.CategoryComponents
import com.selvedex.macaron.ui.viewmodels.ChatListViewModel
import androidx.compose.runtime.MutableState

/**
 * 聊天列表 dropdown 菜单内容：包含 "New chat" 与
 * "Join chat with code" 两个按钮。
 */
class ChatListDropdownContent(
    val viewModel: ChatListViewModel,
    val expandedState: MutableState<Boolean>,
) : ComposableLambda3 {
    override fun invoke(scope: F.w_2, composer: Composer, flags: Int): Unit {
        // When the flag test passes and the composer is skipping, both entries are left as
        // composed; otherwise both are emitted in order.
        if (flags and 0x51 == 0x10 && composer.skipping) composer.skipToGroupEnd() else {
            CategoryComponents.menuItemWithIcon(stringResource(StringKey.ChatListPageNewChat), ChatListActions(viewModel, 2), null, null, "new_chat_icon.svg", "images", false, composer, 0x36000, 0x4C)
            CategoryComponents.menuItemWithIcon(
                text = stringResource(StringKey.ChatListPageJoinChatWithCode),
                onClick = ClickAction(13, viewModel, expandedState),
                iconVector = null, iconResId = null,
                iconResName = "join_chat_with_code.svg", iconResType = "images",
                isDestructive = false,
                composer = composer, changed = 0x36000, mask = 0x4C,
            )
        }
    }
}
