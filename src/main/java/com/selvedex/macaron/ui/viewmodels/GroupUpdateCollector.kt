package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import chat.message.GroupInfo
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector shared by the group info and member streams. kind 0 reads each value as a nullable
 * GroupInfo; any other kind reads it as the member list. Each emission replaces only its
 * own part of the UI state.
 */
class GroupUpdateCollector(
    private val viewModel: GroupChatDetailViewModel,
    private val kind: Int, // 0 = groupInfo, 1 = members
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A null group emission is ignored, so the previous groupInfo and creator flag
                // stay as they were.
                val groupEntity = value as GroupInfo?
                if (groupEntity != null) {
                    Log.d(viewModel.tag, "📨 群組信息更新: ${groupEntity.title}")
                    val creatorUserId = groupEntity.creatorUserId
                    val currentUserId = AuthManager.shared.currentUserId
                    // Both ids must be non-empty, so two missing ids never count as the current
                    // user being the creator.
                    viewModel._uiState.value = viewModel._uiState.value.copy(
                        groupInfo = groupEntity,
                        isCurrentUserCreator = !creatorUserId.isNullOrEmpty() &&
                            !currentUserId.isNullOrEmpty() &&
                            creatorUserId == currentUserId,
                    )
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val members = value as List<Any>
                Log.d(viewModel.tag, "📨 群組成員更新: ${members.size} 個")
                // The member list is replaced whole on every emission, and an empty list clears
                // it.
                viewModel._uiState.value = viewModel._uiState.value.copy(members = members)
            }
        }
    }
}
