package com.selvedex.macaron.ui.viewmodels

import kotlinx.coroutines.flow.filterNotNull

// Indices 1, 2 and 5 to 12 of AgentChatFlowCollector (built: 0, 3 and 4): they collect into another version's
// ChatViewModelCollector (its isHistoryLoading, isSending, newHistoryMessageCount and scrollTargetIndex exist
// nowhere in AgentChatUiState), out of the build.
internal class AgentChatFlowCollectorCases(
    private val viewModel: AgentChatViewModel,
    private val index: Int
) {

    suspend fun collectFlows() {
        when (index) {
            1 -> {
                // The second argument picks the collector's handler and is numbered apart from
                // this index.
                viewModel.agentChatManager.isLoadingMoreFlow.collect(ChatViewModelCollector(viewModel, 1))
            }
            2 -> {
                viewModel.agentChatManager.hasMoreMessagesFlow.collect(ChatViewModelCollector(viewModel, 2))
            }
            5 -> {
                viewModel.agentChatManager.chatMessagesFlow.collect(ChatViewModelCollector(viewModel, 0))
            }
            6 -> {
                viewModel.agentChatManager.messageChangeEventFlow.filterNotNull()
                    .collect(ChatViewModelCollector(viewModel, 3))
            }
            7 -> {
                viewModel.agentChatManager.agentStatusFlow.collect(ChatViewModelCollector(viewModel, 4))
            }
            8 -> {
                viewModel.voiceChatManager.isVoiceChatOpen.collect(ChatViewModelCollector(viewModel, 5))
            }
            9 -> {
                viewModel.voiceChatManager.isRecording.collect(ChatViewModelCollector(viewModel, 6))
            }
            10 -> {
                viewModel.voiceChatManager.isSpeaking.collect(ChatViewModelCollector(viewModel, 7))
            }
            11 -> {
                viewModel.voiceChatManager.voiceChatStatus.collect(ChatViewModelCollector(viewModel, 8))
            }
            12 -> {
                viewModel.voiceChatManager.volumeLevel.collect(ChatViewModelCollector(viewModel, 9))
            }
            else -> {
                // Any index outside 0 to 12, including negatives, collects recognizer status.
                viewModel.voiceChatManager.recognizerStatus.collect(ChatViewModelCollector(viewModel, 10))
            }
        }
    }
}
