// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

import standin.im.ImCloud
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The signed-in user's conversations, one per group of the IM service (standin.im.ImCloud) the user belongs to;
 * a conversation's ID is "group_" + group ID. Calls answer at once, on the calling thread; changes reach the
 * listeners on the main thread.
 */
class V2TIMConversationManager internal constructor() {
    private val listeners = CopyOnWriteArrayList<V2TIMConversationListener>()
    /** Conversations the user deleted; one comes back with its next message. */
    private val hidden = HashSet<String>()

    fun addConversationListener(listener: V2TIMConversationListener?) {
        if (listener != null && listener !in listeners) listeners += listener
    }

    fun removeConversationListener(listener: V2TIMConversationListener?) {
        listeners -= listener ?: return
    }

    private fun conversation(user: String, g: ImCloud.Group): V2TIMConversation = V2TIMConversation().apply {
        conversationID = "group_${g.groupID}"
        type = V2TIMConversation.V2TIM_GROUP
        groupID = g.groupID
        showName = g.name
        faceUrl = g.faceUrl
        unreadCount = ImCloud.unreadCount(user, g.groupID)
        lastMessage = ImCloud.lastMessage(g.groupID)?.let { V2TIMManager.toV2TIMMessage(it, user) }
    }

    internal fun deliverChange(user: String, groupID: String) {
        val g = ImCloud.group(groupID) ?: return
        synchronized(hidden) { hidden.remove("group_$groupID") }
        val changed = listOf(conversation(user, g))
        val total = ImCloud.totalUnread(user)
        listeners.forEach {
            it.onConversationChanged(changed)
            it.onTotalUnreadMessageCountChanged(total)
        }
    }

    /**
     * Up to [count] conversations from position [nextSeq] of the list ordered newest last message first; each
     * carries its current unread count.
     */
    fun getConversationList(nextSeq: Long, count: Int, callback: V2TIMValueCallback<V2TIMConversationResult>?) {
        val user = V2TIMManager.getInstance().getLoginUser()
        if (user == null) {
            callback?.onError(V2TIMManager.ERR_USER_NOT_LOGGED_IN, "not logged in")
            return
        }
        val all = ImCloud.groupsOf(user).map { conversation(user, it) }
            .filter { c -> synchronized(hidden) { c.conversationID !in hidden } }
            .sortedByDescending { it.lastMessage?.timestamp ?: 0L }
        val from = nextSeq.coerceIn(0L, all.size.toLong()).toInt()
        val page = all.drop(from).take(count.coerceAtLeast(0))
        callback?.onSuccess(V2TIMConversationResult(page, (from + page.size).toLong(), from + page.size >= all.size))
    }

    /** Removes the conversation from the list and clears its unread count. */
    fun deleteConversation(conversationID: String?, callback: V2TIMCallback?) {
        val user = V2TIMManager.getInstance().getLoginUser()
        if (conversationID.isNullOrEmpty() || user == null) {
            callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid conversationID")
            return
        }
        synchronized(hidden) { hidden.add(conversationID) }
        if (conversationID.startsWith("group_")) ImCloud.markRead(user, conversationID.removePrefix("group_"))
        callback?.onSuccess()
    }

    /**
     * The sum of the unread counts of all the user's conversations. The callback may take any supertype of Long
     * (the app passes a V2TIMValueCallback<Any?>).
     */
    fun getTotalUnreadMessageCount(callback: V2TIMValueCallback<in Long>?) {
        val user = V2TIMManager.getInstance().getLoginUser()
        callback?.onSuccess(if (user != null) ImCloud.totalUnread(user) else 0L)
    }

    /** Sets the conversation's unread count to 0 (the cut-off timestamp and sequence are not kept). */
    fun cleanConversationUnreadMessageCount(conversationID: String?, cleanTimestamp: Long, cleanSequence: Long, callback: V2TIMCallback?) {
        val user = V2TIMManager.getInstance().getLoginUser()
        if (conversationID.isNullOrEmpty() || user == null) {
            callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid conversationID")
            return
        }
        if (conversationID.startsWith("group_")) ImCloud.markRead(user, conversationID.removePrefix("group_"))
        callback?.onSuccess()
    }
}
