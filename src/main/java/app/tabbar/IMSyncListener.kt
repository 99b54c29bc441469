package app.tabbar

import app.im.push.ImSyncManager
import com.selvedex.macaron.im.database.LocalDatabase
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import kotlinx.coroutines.launch

/**
 * The IM conversation listener ImSyncManager registers (kind 1, [captured] the ImSyncManager): a
 * changed group conversation gives its unread count to the group's chat list row in the local
 * database, if there is one.
 */
class IMSyncListener(val kind: Int, val captured: Any) : V2TIMConversationListener() {
    override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {
        val syncManager = captured as ImSyncManager
        val changed = conversationList.orEmpty().filter { !it.groupID.isNullOrEmpty() }
        if (changed.isEmpty()) return
        syncManager.scope.launch {
            val sessions = (syncManager.lazyRepository.value as LocalDatabase).sessionDao()
            changed.forEach { c ->
                val session = sessions.getSession(c.groupID!!) ?: return@forEach
                if (session.unreadNumber != c.unreadCount) sessions.upsert(session.copy(unreadNumber = c.unreadCount))
            }
        }
    }
}
