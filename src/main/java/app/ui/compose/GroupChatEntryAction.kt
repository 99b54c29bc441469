/*
 * Runs a click action chosen by kind. Kind 0 treats the payload as a conversation item. A MACARON
 * conversation logs the direct-chat event and opens agent_chat. Any other conversation logs its
 * unread count and group id, then opens that group's chat. Any other kind returns an array of
 * nulls the size of the payload's flow array, without navigating.
 */
package app.ui.compose

import app.navigation.ProjectRouter
import chat.message.ChatConversationItem
import com.selvedex.macaron.im.model.ConversationType
import com.selvedex.macaron.shared.analytics.MixpanelEvent
import com.selvedex.macaron.shared.managers.MixpanelManager
import kotlinx.coroutines.flow.Flow

/**
 * 会话列表项的操作
 */
internal class GroupChatEntryAction(private val kind: Int, private val payload: Any?) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val conversation = payload as ChatConversationItem
                val isAgent = conversation.type == ConversationType.MACARON
                val groupId = conversation.imGroupId
                if (isAgent) {
                    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickMacaronDirectChat)
                    ProjectRouter.navController?.navigate("agent_chat")
                } else {
                    MixpanelManager.shared.trackEvent(MixpanelEvent.ClickGroupChatEntry(conversation.unreadCount.toString(), groupId))
                    // With no navController, the analytics event is still tracked but nothing
                    // opens.
                    ProjectRouter.navController?.let { navController ->
                        // Prevent duplicate navigation to group_chat
                        val isAlreadyOnGroupChat = navController.currentBackStack.value.any { it.destination.route?.startsWith("group_chat") == true }
                        // Skips navigation when any back stack entry already starts with
                        // group_chat, even for another group id; launchSingleTop also keeps a
                        // second copy off the top.
                        if (!isAlreadyOnGroupChat) navController.navigate("group_chat/${groupId}") { launchSingleTop = true }
                    }
                }
            }
            else -> return arrayOfNulls<Any?>((payload as Array<Flow<*>>).size)
        }
        return Unit
    }
}
