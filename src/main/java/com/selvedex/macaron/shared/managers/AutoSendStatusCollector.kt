/*
 * Reacts to paired auto-send query and agent status values: when the agent is idle, it either
 * sends an active request message or performs a one-off history refresh.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.AutoSendStatusQuery

import kotlinx.coroutines.flow.FlowCollector

/**
 * 自动发送状态组合收集器
 */
private class AutoSendStatusCollector(
    private val manager: AgentChatManager,
) : FlowCollector<Pair<AutoSendStatusQuery, AgentStatus>> {
    override suspend fun emit(value: Pair<AutoSendStatusQuery, AgentStatus>) {
        val (query, status) = value

        // 只有在空闲状态时才处理自动发送
        if (status != AgentStatus.IDLE) {
            return
        }

        when (query) {
            AutoSendStatusQuery.FIRST_CHAT -> {
                manager.sendActiveRequestMessage(query)
            }
            is AutoSendStatusQuery.CONTINUE_CHAT -> {
                manager.sendActiveRequestMessage(query)
            }
            AutoSendStatusQuery.BACK_FROM_PLAYBOOK -> {
                manager.sendActiveRequestMessage(query)
            }
            else -> {
                // Clearing the flag first means the refresh runs once each time the flag is set.
                if (manager.hasNeedRefresh) {
                    manager.hasNeedRefresh = false
                    manager.refreshChatHistory()
                }
            }
        }
    }
}
