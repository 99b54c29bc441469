/*
 * Snapshot of a group chat screen's state; isGroupStillInList is true when omitted, and toString
 * prints all seven fields under the name UiState.
 */
package com.selvedex.macaron.ui.viewmodels

import chat.message.GroupInfo

/**
 * 群聊天界面的UI状态
 */
data class GroupUiState(
    val groupInfo: GroupInfo,
    val members: List<Any>,
    val isMute: Boolean,
    val isLoading: Boolean,
    val errorMessage: String?,
    val isCurrentUserCreator: Boolean,
    val isGroupStillInList: Boolean = true
) {
    override fun toString(): String =
        "UiState(groupInfo=$groupInfo, members=$members, isMute=$isMute, isLoading=$isLoading, errorMessage=$errorMessage, isCurrentUserCreator=$isCurrentUserCreator, isGroupStillInList=$isGroupStillInList)"
}
