/*
 * Collects one of two flows for a GroupChatViewModel, chosen by caseIndex: group info updates
 * refresh the invite-card flag and the chat UiState, while message lists are handed to a
 * MessageReorderTask on the IO dispatcher. The cast of each emitted value depends on caseIndex
 * matching the flow being collected.
 */
package com.selvedex.macaron.ui.viewmodels;

import chat.GroupInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

import logging.LogFormatter;
import tasks.MessageReorderTask;

public final class GroupChatInfoCollector implements FlowCollector {
    // Selects the body: 0 = group info updates, otherwise message list updates
    public final int caseIndex;
    public final GroupChatViewModel viewModel;

    public GroupChatInfoCollector(GroupChatViewModel groupChatViewModel, int i) {
        this.caseIndex = i;
        this.viewModel = groupChatViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.caseIndex) {
            case 0:
                GroupInfo groupInfo = (GroupInfo) obj;
                // A null group info is ignored and nothing changes.
                if (groupInfo != null) {
                    int memberCount = groupInfo.memberCount;
                    System.out.println((Object) ("📨 群组信息更新: " + groupInfo.title + ", 成员数: " + memberCount));
                    // The invite card is due only for a one-member group: memberCount 1 gives
                    // true, 3 gives false.
                    boolean z = memberCount == 1;
                    GroupChatViewModel viewModel = this.viewModel;
                    // The field is set before the state copy below, which reads it back; the log
                    // fires only on an actual change.
                    if (viewModel.hasShownInviteCard != z) {
                        viewModel.hasShownInviteCard = z;
                        System.out.println((Object) ("🎯 [邀请卡片状态变更] memberCount=" + memberCount + ", shouldShow=" + z));
                    }
                    viewModel.uiStateFlow.setValue(UiState.copy$default((UiState) viewModel.uiStateFlow.getValue(), null, false, false, null, null, false, false, false, 0, null, viewModel.hasShownInviteCard, null, groupInfo.enableMentionMacaron, groupInfo, 3071));
                }
                return Unit.INSTANCE;
            default:
                System.out.println((Object) LogFormatter.formatCount(((List) obj).size(), "📨 收到消息更新: ", " 条"));
                // If withContext suspends, the suspension marker is passed up so the flow waits
                // for the reorder; otherwise Unit is returned.
                Object withContext = BuildersKt.withContext(Dispatchers.getIO(), new MessageReorderTask(this.viewModel, (List) obj, null, 24), continuation);
                return withContext == CoroutineSingletons.COROUTINE_SUSPENDED ? withContext : Unit.INSTANCE;
        }
    }
}
