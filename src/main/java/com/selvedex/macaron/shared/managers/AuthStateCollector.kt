/*
 * Forwards each authentication state emitted by a flow to the agent chat manager's auth-change
 * handler.
 */
package com.selvedex.macaron.shared.managers

import kotlinx.coroutines.flow.FlowCollector

/**
 * 认证状态变化收集器
 */
private class AuthStateCollector(
    private val manager: AgentChatManager,
) : FlowCollector<AuthState> {
    override suspend fun emit(value: AuthState) {
        manager.handleAuthStateChange(value)
    }
}
