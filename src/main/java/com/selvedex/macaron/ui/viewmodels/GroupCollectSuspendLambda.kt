/*
 * Collects one stream into a GroupUpdateCollector of the same kind: kind 0 follows the group flow
 * for the imGroupId read once at invoke time, any other kind follows allMembers, and collect
 * suspends until cancelled.
 */
package com.selvedex.macaron.ui.viewmodels

import kotlinx.coroutines.CoroutineScope

class GroupCollectSuspendLambda(
    private val viewModel: GroupChatDetailViewModel,
    private val kind: Int, // 0 = groupInfo, 1 = members
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            viewModel.groupRepository.getGroupFlow(viewModel._uiState.value.groupInfo.imGroupId)
                .collect(GroupUpdateCollector(viewModel = viewModel, kind = 0))
        } else {
            // 使用 MemberRepository 監聽成員更新 (the open group's members, allMembers)
            viewModel.memberRepository.allMembers.collect(GroupUpdateCollector(viewModel = viewModel, kind = 1))
        }
    }
}
