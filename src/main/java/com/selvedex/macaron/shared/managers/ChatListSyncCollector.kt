/*
 * Passes each emitted string to the manager's chat message list sync, one call per emission.
 */
package com.selvedex.macaron.shared.managers

import kotlinx.coroutines.flow.FlowCollector

/**
 * 聊天列表同步收集器
 */
private class ChatListSyncCollector(
    private val manager: AgentChatManager,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        manager.syncChatMessageList(value)
    }
}
