/*
 * Finishes the manager's streaming buffer, if any, ending an active request stream.
 */
package com.selvedex.macaron.shared.managers

private suspend fun finishActiveRequestStream(manager: AgentChatManager) {
    manager.streamingBuffer?.finish()
}
