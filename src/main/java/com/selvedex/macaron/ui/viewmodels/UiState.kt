/*
 * Holds the chat screen's immutable UI state: messages, loading and error flags, scroll and unread
 * tracking, card visibility, input text and the current group.
 */
package com.selvedex.macaron.ui.viewmodels

import androidx.compose.ui.text.input.TextFieldValue
import chat.message.GroupInfo
import chat.message.MessageListItem

/**
 * unreadButtonState and currentGroupInfo have no defaults, so every construction must supply them.
 */
data class UiState(
    val messages: List<MessageListItem> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val scrollPosition: ScrollPosition = ScrollPosition.AT_BOTTOM,
    val isLockedToBottom: Boolean = true,
    val shouldScrollToBottom: Boolean = false,  // 是否需要重置到底部
    val scrollToBottomAnimated: Boolean = false,  // 是否使用动画滚动到底部
    val unreadCount: Int = 0,  // 未读楼层计数
    val unreadButtonState: UnreadButtonState,
    val isProjectCardVisible: Boolean = false,
    val shouldShowInviteCard: Boolean = false, // 是否需要显示邀请卡片
    val inputText: TextFieldValue = TextFieldValue(),
    val isAtButtonVisible: Boolean = false,
    val currentGroupInfo: GroupInfo,
)
