/*
 * Logs each finish signal from the streaming flow and hands it to the manager's streaming-complete
 * handler.
 */
package com.selvedex.macaron.shared.managers

import kotlinx.coroutines.flow.FlowCollector

/**
 * 流式完成信号收集器
 */
private class StreamingFinishCollector(
    private val manager: AgentChatManager,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        println("[AgentChatManager] Received finish signal")
        manager.handleStreamingComplete()
    }
}
