package app.conversation

import com.tencent.imsdk.v2.V2TIMConversation

/**
 * 从 SDK 获取的会话列表数据
 */
internal data class SDKConversationsResult(
    val groupConversations: List<V2TIMConversation>,
    val macaronConversation: V2TIMConversation?
)
