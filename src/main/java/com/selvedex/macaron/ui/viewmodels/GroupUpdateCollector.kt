package com.selvedex.macaron.ui.viewmodels

import android.util.Log
import chatentity.GroupMemberEntity
import chatmodel.GroupInfo
import chat.message.GroupMember
import com.selvedex.macaron.im.database.entity.MemberRole
import com.selvedex.macaron.shared.managers.AuthManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector shared by the group info and member streams. kind 0 reads each value as a nullable
 * GroupInfo; any other kind reads it as a list of member entities. Each emission replaces only its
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
                    viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(
                        groupInfo = groupEntity,
                        isCurrentUserCreator = !creatorUserId.isNullOrEmpty() &&
                            !currentUserId.isNullOrEmpty() &&
                            creatorUserId == currentUserId,
                    )
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val entities = value as List<GroupMemberEntity>
                Log.d(viewModel.tag, "📨 群組成員更新: ${entities.size} 個")
                // A role value not found in MemberRole falls back to MEMBER instead of failing.
                val members = entities.map { entity ->
                    val entityRole = MemberRole.values()
                        .find { it.value == entity.role }
                        ?: MemberRole.MEMBER
                    // The `when` is exhaustive, so a new entity role must also get a model role
                    // here or this stops compiling.
                    val modelRole = when (entityRole) {
                        MemberRole.OWNER -> com.selvedex.macaron.im.model.MemberRole.OWNER
                        MemberRole.ADMIN -> com.selvedex.macaron.im.model.MemberRole.ADMIN
                        MemberRole.MEMBER -> com.selvedex.macaron.im.model.MemberRole.MEMBER
                    }
                    GroupMember(
                        chatId = entity.chatId,
                        nickname = entity.nickname,
                        nicknameNormalized = entity.nicknameNormalized,
                        avatarUrl = entity.avatarUrl,
                        avatarIndex = entity.avatarIndex,
                        role = modelRole,
                    )
                }
                // The member list is replaced whole on every emission, and an empty list clears
                // it.
                viewModel.mutableUiState.value = viewModel.mutableUiState.value.copy(members = members)
            }
        }
    }
}
