package com.selvedex.macaron.ui.viewmodels

import com.selvedex.macaron.shared.managers.RecognizerStatus
import com.selvedex.macaron.shared.managers.VoiceChatStatus
import com.selvedex.macaron.shared.models.AgentStatus
import com.selvedex.macaron.shared.models.SimpleChatMessage

/** What the agent chat page shows: the messages, the agent's and the voice input's state, and the layout measures. */
data class AgentChatUiState(
    val messages: List<SimpleChatMessage>,
    val agentStatus: AgentStatus,
    val inputText: String,
    val isVoiceMode: Boolean,
    val isRecording: Boolean,
    val isSpeaking: Boolean,
    val isLoadingMore: Boolean,
    val hasMoreMessages: Boolean,
    val voiceChatStatus: VoiceChatStatus,
    val volumeLevel: Int,
    val recognizerStatus: RecognizerStatus,
    val lastMessageHeight: Float,
    val isPinMessageMode: Boolean,
    val lazyColumnHeight: Float,
    val noKeyboardLazyColumnHeight: Float,
    val shouldScrollToBottom: Boolean,
    val unreadMessageCount: Int,
    val showTopMenu: Boolean,
    val isFromPlaybook: Boolean,
)
