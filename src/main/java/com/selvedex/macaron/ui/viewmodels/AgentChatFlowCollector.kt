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
        // is active, so each index needs its own coroutine. The other indices (another version's
        // ChatViewModelCollector) are in AgentChatFlowCollectorCases.kt, out of the build.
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
            3 -> {
                // Null values are dropped, so the dialog collector only receives real permission
                // events.
                viewModel.agentChatManager.getPushPermissionEventFlow().filterNotNull()
                    .collect(PermissionDialogCollector(viewModel, 0))
            }
            4 -> {
                viewModel.agentChatManager.getErrorMessageFlow().collect(PermissionDialogCollector(viewModel, 1))
            }
        }
    }
}
