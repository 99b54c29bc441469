/*
 * Immutable state for a group detail screen, holding its members and loading, joining and
 * join-success flags; toString prints every field under the name UiState rather than the class
 * name.
 */
package com.selvedex.macaron.ui.viewmodels

import chat.message.GroupInfo
import chat.message.GroupMember

/** UI 狀態 */
data class GroupDetailUiState(
        val groupInfo: GroupInfo? = null,
        val members: List<GroupMember> = emptyList(),
        val isLoading: Boolean = false,
        val isJoining: Boolean = false,
        val errorMessage: String? = null,
        val joinSuccess: Boolean = false
) {
    override fun toString(): String =
            "UiState(groupInfo=$groupInfo, members=$members, isLoading=$isLoading, isJoining=$isJoining, " +
                    "errorMessage=$errorMessage, joinSuccess=$joinSuccess)"
}
