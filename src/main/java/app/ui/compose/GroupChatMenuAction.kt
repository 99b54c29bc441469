/*
 * Runs one of several group-chat actions, chosen by the index fixed at construction, so one class
 * can serve as different click callbacks.
 */
package app.ui.compose

import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import com.selvedex.macaron.ui.viewmodels.GroupChatViewModel

class GroupChatMenuAction(
    val viewModel: GroupChatViewModel,
    val actionIndex: Int
) : () -> Unit {
    override fun invoke() {
        // Index 0 calls onUnreadButtonClicked(0), index 1 logs and tracks the copy-to-friends
        // event, index 2 only logs, and any other index hides the project card.
        when (actionIndex) {
            0 -> viewModel.onUnreadButtonClicked(0)
            1 -> {
                println("👥 点击邀请好友")
                MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupChatCopyToFriends)
            }
            2 -> println("📋 点击创建项目")
            else -> {
                val uiStateFlow = viewModel.uiStateFlow
                // Assigns a copy with only isProjectCardVisible changed, so collectors of the flow
                // see a new state value.
                uiStateFlow.value = uiStateFlow.value.copy(isProjectCardVisible = false)
                println("❌ 关闭项目生成卡片")
            }
        }
    }
}
