/*
 * Copies each value from a flow into one field of the view model's mutableUiState, with the
 * constructor's integer choosing the field. Every branch reads mutableUiState.value, copies it
 * with one field changed and writes it back, so all other fields are kept. Selector 0 replaces the
 * message list and works out how many older messages were inserted at the front. Selector 3
 * changes no state: it only logs change events, and it asks for a scroll when new messages are
 * appended. The value must have the type that its selector casts to, or the cast throws.
 */
package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.ChatMessageChangeEvent
import com.selvedex.macaron.shared.models.SimpleChatMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将各状态流的值同步到聊天界面状态
 */
class ChatViewModelCollector(
    private val viewModel: AgentChatViewModel,
    private val baseClass: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (baseClass) {
            0 -> {
                val v = value as List<SimpleChatMessage>
                val className = viewModel.mutableUiState
                val kotlinClass = className.value.messages
                // Stays 0 unless the update is found to be a prepend of history, so any other list
                // change resets newHistoryMessageCount to 0.
                var n2 = 0
                if (kotlinClass.isNotEmpty() && v.isNotEmpty()) {
                    // Example: the old list is [c,d] and the new list is [a,b,c,d]. The size grows
                    // from 2 to 4, the first ids differ (c against a), and the last 2 new items
                    // equal the old list, so n2 = 4 - 2 = 2.
                    val s = v.size > kotlinClass.size
                    val sameFirst = kotlinClass.first().id == v.first().id
                    // 新列表末尾与旧列表一致，说明是在前面插入了历史消息
                    val condition = v.takeLast(kotlinClass.size) == kotlinClass
                    if (s && !sameFirst && condition) {
                        n2 = v.size - kotlinClass.size
                        println("\uD83D\uDD04 [ViewModel] 检测到加载更多历史消息：新增 $n2 条")
                        val string5 = "   - 原第一条消息ID: ${kotlinClass.first().id}"
                        println(string5)
                        val string6 = "   - 新第一条消息ID: ${v.first().id}"
                        println(string6)
                    }
                }
                className.value = className.value.copy(
                    messages = v,
                    newHistoryMessageCount = n2
                )
                // kotlinClass was read before the write above, so it still holds the previous
                // list, and a change from empty to non-empty counts as the first load.
                if (kotlinClass.isEmpty() && v.isNotEmpty()) {
                    viewModel.onScrolledToBottom(false)
                    println("\uD83D\uDE80 [ViewModel] 首次加载消息，触发初始滚动")
                }
            }
            1 -> {
                val cls = viewModel.mutableUiState
                val isLoading = cls.value.copy(isHistoryLoading = value as Boolean)
                cls.value = isLoading
            }
            2 -> {
                val cls = viewModel.mutableUiState
                val isLoading = cls.value.copy(isSending = value as Boolean)
                cls.value = isLoading
            }
            3 -> {
                val event = value as ChatMessageChangeEvent
                // Only AppendNew triggers onScrolledToBottom(true); the other events are only
                // logged, because their list contents reach the state through selector 0.
                when (event) {
                    is ChatMessageChangeEvent.FullReload -> {
                        println("\uD83D\uDD04 [ViewModel] 全量重载消息: ${event.messages.size}条")
                    }
                    is ChatMessageChangeEvent.AppendNew -> {
                        println("\uD83D\uDCE9 [ViewModel] 新消息追加: ${event.messages.size}条，触发滚动")
                        viewModel.onScrolledToBottom(true)
                    }
                    is ChatMessageChangeEvent.PrependHistory -> {
                        println("\uD83D\uDCE5 [ViewModel] 历史消息加载: ${event.messages.size}条，准备恢复滚动位置")
                    }
                    is ChatMessageChangeEvent.UpdateMessage -> {
                        println("\uD83D\uDCDD [ViewModel] 消息更新: ${event.message.id}")
                    }
                    is ChatMessageChangeEvent.RemoveMessage -> {
                        println("\uD83D\uDDD1️ [ViewModel] 消息删除: ${event.messageId}")
                    }
                }
            }
            4 -> {
                val cls = viewModel.mutableUiState
                val agentStatus = cls.value.copy(agentStatus = value as AgentStatus)
                cls.value = agentStatus
            }
            5 -> {
                val cls = viewModel.mutableUiState
                val isVoiceMode = cls.value.copy(isVoiceMode = value as Boolean)
                cls.value = isVoiceMode
            }
            6 -> {
                val cls = viewModel.mutableUiState
                val isRecording = cls.value.copy(isRecording = value as Boolean)
                cls.value = isRecording
            }
            7 -> {
                val cls = viewModel.mutableUiState
                val isLoadingMore = cls.value.copy(isLoadingMore = value as Boolean)
                cls.value = isLoadingMore
            }
            8 -> {
                val cls = viewModel.mutableUiState
                val voiceChatStatus = cls.value.copy(voiceChatStatus = value as VoiceChatStatus)
                cls.value = voiceChatStatus
            }
            9 -> {
                val cls = viewModel.mutableUiState
                // Any Number is accepted and converted with toInt, so a fractional value is
                // truncated toward zero.
                val scrollTargetIndex = cls.value.copy(scrollTargetIndex = (value as Number).toInt())
                cls.value = scrollTargetIndex
            }
            else -> {
                val cls = viewModel.mutableUiState
                val recognizerStatus = cls.value.copy(recognizerStatus = value as RecognizerStatus)
                cls.value = recognizerStatus
            }
        }
    }
}
