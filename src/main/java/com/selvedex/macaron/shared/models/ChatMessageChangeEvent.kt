package com.selvedex.macaron.shared.models

/**
 * 消息变化事件
 */
sealed class ChatMessageChangeEvent {
    /** 追加新消息 */
    data class AppendNew(val messages: List<SimpleChatMessage>) : ChatMessageChangeEvent()
    
    /** 插入历史消息 */
    data class PrependHistory(val messages: List<SimpleChatMessage>) : ChatMessageChangeEvent()
    
    /** 更新单条消息 */
    data class UpdateMessage(val message: SimpleChatMessage) : ChatMessageChangeEvent()
    
    /** 删除单条消息 */
    data class RemoveMessage(val messageId: String) : ChatMessageChangeEvent()
    
    /** 全量刷新 */
    data class FullReload(val messages: List<SimpleChatMessage>) : ChatMessageChangeEvent()
}
