package com.selvedex.macaron.ui.viewmodels

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull

/**
 * 按索引执行 AgentChatViewModel 的协程任务：打断当前回复，或收集对应的 Flow
 *
 * @param viewModel 父 ViewModel 实例
 * @param index Flow 的索引（用于确定执行哪个 Flow 的collectFlows 逻辑）
 */
internal class AgentChatFlowCollector(
    private val viewModel: AgentChatViewModel,
    private val index: Int
) {


    suspend fun collectFlows() {
        // Each index runs one job. Every case except 0 suspends in collect for as long as its flow
        // is active, so each index needs its own coroutine.
        when (index) {
            // 打断当前回复，语音聊天开启时恢复识别
            0 -> {
                println("[AgentChatViewModel] 用户点击打断按钮")
                // Streaming stops before speech, so no new reply text reaches playback after it is
                // silenced.
                viewModel.agentChatManager.stopCurrentStreamingTask()
                viewModel.voiceChatManager.stopSpeaking()
                delay(100)
                // The check runs after the pause, so voice chat closed during it is not reopened.
                if (viewModel.voiceChatManager.isVoiceChatOpen.value) {
                    viewModel.voiceChatManager.startRecognition()
                }
            }
            1 -> {
                // The second argument picks the collector's handler and is numbered apart from
                // this index.
                viewModel.agentChatManager.isLoadingMoreFlow.collect(ChatViewModelCollector(viewModel, 1))
            }
            2 -> {
                viewModel.agentChatManager.hasMoreMessagesFlow.collect(ChatViewModelCollector(viewModel, 2))
            }
            3 -> {
                // Null values are dropped, so the dialog collector only receives real permission
                // events.
                viewModel.agentChatManager.pushPermissionEventFlow.filterNotNull()
                    .collect(PermissionDialogCollector(viewModel, 0))
            }
            4 -> {
                viewModel.agentChatManager.errorMessageFlow.collect(PermissionDialogCollector(viewModel, 1))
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
