/*
 * Appends each streamed text fragment to the latest assistant message in the manager's chat list,
 * logging when there is none.
 */
package com.selvedex.macaron.shared.managers

import kotlinx.coroutines.flow.FlowCollector

/**
 * 流式字符收集器
 */
internal class StreamingCharacterCollector(
    private val manager: AgentChatManager,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        println("[AgentChatManager] Received character: '$value'")
        manager.getLastAssistantMessageIndex()?.let { index ->
            val currentMessages = manager._chatMessages.value.toMutableList()
            currentMessages[index] = currentMessages[index].appendContentToLastAgentText(
                newContent = value,
            )
            manager._chatMessages.value = currentMessages
        } ?: run {
            println("[AgentChatManager] No assistant message found to update")
        }
    }
}
