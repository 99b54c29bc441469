// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which is not served here. Only the members the app calls.
package com.tencent.imsdk.v2

/** One page of getConversationList: the conversations, the seq to ask for the next page, and whether this is the last. */
class V2TIMConversationResult(
    val conversationList: List<V2TIMConversation>,
    val nextSeq: Long,
    val isFinished: Boolean
)
