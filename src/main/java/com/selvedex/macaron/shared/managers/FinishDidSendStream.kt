/*
 * Finishes the manager's streaming buffer, if any, once a sent message's stream completes.
 */
package com.selvedex.macaron.shared.managers

private suspend fun finishDidSendStream(manager: AgentChatManager) {
    manager.streamingBuffer?.finish()
}
