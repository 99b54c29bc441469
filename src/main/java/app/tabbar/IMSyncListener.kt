package app.tabbar

import app.conversation.ConversationRepository
import app.im.push.ImSyncManager
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener

/**
 * The IM conversation listener ImSyncManager registers (kind 1, [captured] the ImSyncManager): the IM SDK's
 * conversation changes (unread counts, last messages) go to ConversationRepository.handleConversationChanged, which
 * merges them into the chat list's rows and shows them.
 */
class IMSyncListener(val kind: Int, val captured: Any) : V2TIMConversationListener() {
    override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {
        val syncManager = captured as ImSyncManager
        ConversationRepository.getInstance(syncManager.context).handleConversationChanged(conversationList.orEmpty())
    }
}
