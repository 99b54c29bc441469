// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** Conversation events of the signed-in user. Each does nothing unless overridden. Called on the main thread. */
abstract class V2TIMConversationListener {
    open fun onNewConversation(conversationList: List<V2TIMConversation>?) {}
    open fun onConversationChanged(conversationList: List<V2TIMConversation>?) {}
    open fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {}
}
