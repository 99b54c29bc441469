// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/**
 * Conversations and their unread counts are kept in memory in [conversations] and [unreadCounts], keyed by
 * conversation ID ("group_" + group ID, "c2c_" + user ID); both are guarded by [unreadCounts].
 */
class V2TIMConversationManager internal constructor() {
    internal val unreadCounts = LinkedHashMap<String, Int>()
    internal val conversations = LinkedHashMap<String, V2TIMConversation>()

    /**
     * Answers at once, on the calling thread, with up to [count] conversations from position [nextSeq] of the list
     * ordered newest last message first; each carries its current unread count.
     */
    fun getConversationList(nextSeq: Long, count: Int, callback: V2TIMValueCallback<V2TIMConversationResult>?) {
        val result = synchronized(unreadCounts) {
            val all = conversations.values.onEach { it.unreadCount = unreadCounts[it.conversationID] ?: 0 }
                .sortedByDescending { it.lastMessage?.timestamp ?: 0L }
            val from = nextSeq.coerceIn(0L, all.size.toLong()).toInt()
            val page = all.drop(from).take(count.coerceAtLeast(0))
            V2TIMConversationResult(page, (from + page.size).toLong(), from + page.size >= all.size)
        }
        callback?.onSuccess(result)
    }

    /** Removes the conversation and its unread count; answers at once, on the calling thread. */
    fun deleteConversation(conversationID: String?, callback: V2TIMCallback?) {
        if (conversationID.isNullOrEmpty()) {
            callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid conversationID")
            return
        }
        synchronized(unreadCounts) {
            conversations.remove(conversationID)
            unreadCounts.remove(conversationID)
        }
        callback?.onSuccess()
    }

    /**
     * Answers at once, on the calling thread, with the sum over all conversations. The callback may
     * take any supertype of Long (the app passes a V2TIMValueCallback<Any?>).
     */
    fun getTotalUnreadMessageCount(callback: V2TIMValueCallback<in Long>?) {
        val total = synchronized(unreadCounts) { unreadCounts.values.sumOf { it.toLong() } }
        callback?.onSuccess(total)
    }

    /** Sets the conversation's unread count to 0 (the cut-off timestamp and sequence are not kept); answers at once. */
    fun cleanConversationUnreadMessageCount(conversationID: String?, cleanTimestamp: Long, cleanSequence: Long, callback: V2TIMCallback?) {
        if (conversationID.isNullOrEmpty()) {
            callback?.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid conversationID")
            return
        }
        synchronized(unreadCounts) { unreadCounts[conversationID] = 0 }
        callback?.onSuccess()
    }
}
