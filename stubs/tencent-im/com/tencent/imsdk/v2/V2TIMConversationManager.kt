// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Unread counts are kept in memory in [unreadCounts], keyed by conversation ID. */
class V2TIMConversationManager internal constructor() {
    internal val unreadCounts = LinkedHashMap<String, Int>()

    /**
     * Answers at once, on the calling thread, with the sum over all conversations. The callback may
     * take any supertype of Long (the app passes a V2TIMValueCallback<Any?>).
     */
    fun getTotalUnreadMessageCount(callback: V2TIMValueCallback<in Long>?) {
        val total = synchronized(unreadCounts) { unreadCounts.values.sumOf { it.toLong() } }
        callback?.onSuccess(total)
    }
}
