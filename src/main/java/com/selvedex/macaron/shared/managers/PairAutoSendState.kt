/*
 * Combines an auto-send query and agent status into a pair, the value shape
 * AutoSendStatusCollector consumes.
 */
package com.selvedex.macaron.shared.managers

import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.AutoSendStatusQuery

private fun pairAutoSendState(
    query: AutoSendStatusQuery,
    status: AgentStatus,
): Pair<AutoSendStatusQuery, AgentStatus> = Pair(query, status)
