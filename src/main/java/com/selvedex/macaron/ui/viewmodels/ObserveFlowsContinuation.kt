/*
 * Runs one of four collectors that keep ProjectGenerationCardViewModel in step with the generation
 * status and the agent chat manager's flows. caseIndex picks one: reveal the card on completion,
 * hide it once a project is created, forward status changes, or track whether generation is in
 * progress. Each collect suspends for as long as its flow emits, so each case needs its own
 * coroutine.
 */
package com.selvedex.macaron.ui.viewmodels

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun ObserveFlowsContinuation(caseIndex: Int, viewModel: ProjectGenerationCardViewModel) {
when (caseIndex)  {
        0 ->  viewModel.statusState.collect({ statusState ->
            if (statusState == ArcturusStatusState.COMPLETED) {
                viewModel.isProjectCardVisible.value = true
                viewModel.showInvitationCard()
            }
        })
        1 ->  viewModel.agentChatManager.projectCreatedFlow.filterNotNull().collect({ _ ->
            viewModel.isProjectCardVisible.value = false
        })
        2 ->  viewModel.statusState.collect({ statusState ->
            viewModel.onStatusStateChanged(statusState)
        })
        else ->         combine(
            viewModel.statusState,
            viewModel.agentChatManager.agentStatusFlow,
            { statusState, status ->
                statusState to status
            }
        ).collect(_equals@{ it:kotlin.Pair<ArcturusStatusState, AgentStatus?> ->
            val (statusState, agentStatus) = it
            // Checks run in order: FAILED or COMPLETED end generation whatever the agent says,
            // then AGENT_ERROR ends it. AGENT_REPLY_TASK sets it true unless the status is
            // UNKNOWN, and any other pair leaves the flag as it was.
            if (statusState == ArcturusStatusState.FAILED) {
                viewModel.isGenerationInProgress = false
                return@_equals
            }
            if (statusState == ArcturusStatusState.COMPLETED) {
                viewModel.isGenerationInProgress = false
                return@_equals
            }
            if (agentStatus == AgentStatus.AGENT_ERROR) {
                viewModel.isGenerationInProgress = false
                return@_equals
            }
            if (agentStatus == AgentStatus.AGENT_REPLY_TASK) {
                if (statusState == ArcturusStatusState.UNKNOWN) {
                    viewModel.isGenerationInProgress = false
                } else {
                    viewModel.isGenerationInProgress = true
                }
            }
        })
    }
}
