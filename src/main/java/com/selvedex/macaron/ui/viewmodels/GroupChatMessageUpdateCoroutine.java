package com.selvedex.macaron.ui.viewmodels;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.selvedex.macaron.ui.components.ComponentHelpers;

import logging.LogFormatter;

/**
 * One class for three message-list updates. The body is chosen by caseIndex: 0 for the initial
 * load, 1 for new messages, and any other value for the out-of-order rebuild. No body suspends, so
 * each returns Unit directly.
 */
public final class GroupChatMessageUpdateCoroutine extends SuspendLambda implements Function2 {
    // Selects the body: 0 = initial load, 1 = new messages, otherwise out-of-order rebuild
    public final int caseIndex;
    public final ArrayList $newMessages;
    public final List $sortedMessages;
    public final GroupChatViewModel viewModel;

    /**
     * $newMessages becomes the UiState message list. $sortedMessages is only read for counts and
     * the containsMacaronMessage check.
     */
    public GroupChatMessageUpdateCoroutine(GroupChatViewModel groupChatViewModel, ArrayList arrayList, List list, Continuation continuation, int i) {
        super(2, continuation);
        this.caseIndex = i;
        this.viewModel = groupChatViewModel;
        this.$newMessages = arrayList;
        this.$sortedMessages = list;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // create passes caseIndex on, so a restarted coroutine runs the same body. Hardcoding one
        // index here would run the wrong update.
        switch (this.caseIndex) {
            case 0:
                GroupChatViewModel groupChatViewModel = this.viewModel;
                ArrayList arrayList = this.$newMessages;
                List list = this.$sortedMessages;
                return new GroupChatMessageUpdateCoroutine(groupChatViewModel, arrayList, list, continuation, 0);
            case 1:
                GroupChatViewModel groupChatViewModel2 = this.viewModel;
                ArrayList arrayList2 = this.$newMessages;
                List list2 = this.$sortedMessages;
                return new GroupChatMessageUpdateCoroutine(groupChatViewModel2, arrayList2, list2, continuation, 1);
            default:
                GroupChatViewModel groupChatViewModel3 = this.viewModel;
                ArrayList arrayList3 = this.$newMessages;
                List list3 = this.$sortedMessages;
                return new GroupChatMessageUpdateCoroutine(groupChatViewModel3, arrayList3, list3, continuation, 2);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.caseIndex) {
            case 0:
                return ((GroupChatMessageUpdateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((GroupChatMessageUpdateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((GroupChatMessageUpdateCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        boolean z = false;
        switch (this.caseIndex) {
            case 0:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                MutableStateFlow mutableStateFlow = this.viewModel.uiStateFlow;
                UiState uiState = (UiState) mutableStateFlow.getValue();
                ArrayList arrayList = this.$newMessages;
                // The mask tells copy$default which arguments to apply. 32732 leaves bits 0, 1 and
                // 5 clear, so only the first, second and sixth arguments replace current values.
                mutableStateFlow.setValue(UiState.copy$default(uiState, arrayList, false, false, null, null, true, false, false, 0, null, false, null, false, null, 32732));
                // The initial load always scrolls to the bottom without animation, regardless of
                // where the user was.
                this.viewModel.scrollToBottom(false);
                System.out.println((Object) LogFormatter.formatCounts(this.$sortedMessages.size(), arrayList.size(), "📥 [初始化] ", " 条消息，", " 个渲染项，已锁定到底部"));
                return Unit.INSTANCE;
            case 1:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                MutableStateFlow mutableStateFlow2 = this.viewModel.uiStateFlow;
                // Computed before the new list is published. It decides whether to auto-scroll,
                // and reading it later could reflect state changed by this update.
                if (((UiState) mutableStateFlow2.getValue()).isLockedToBottom || ((UiState) mutableStateFlow2.getValue()).scrollPosition == ScrollPosition.AT_BOTTOM) {
                    z = true;
                }
                // 32766 clears only bit 0, so only the message list is replaced and every other
                // UiState field keeps its current value.
                mutableStateFlow2.setValue(UiState.copy$default((UiState) mutableStateFlow2.getValue(), this.$newMessages, false, false, null, null, false, false, false, 0, null, false, null, false, null, 32766));
                // memberCache is activated only when this batch contains a Macaron message.
                if (GroupChatViewModel.containsMacaronMessage(this.viewModel, this.$sortedMessages)) {
                    this.viewModel.memberCache.activate();
                    System.out.println((Object) ComponentHelpers.concatStrings("✅ [GroupChatViewModel] 群聊项目生成卡片已激活 - groupChatId: ", this.viewModel.groupInfo.groupChatId));
                }
                // Must run after setValue so the count sees the new list. The log below reads
                // unreadCount after this call.
                this.viewModel.updateUnreadCount();
                System.out.println((Object) LogFormatter.buildCounts(this.$sortedMessages.size(), ((UiState) mutableStateFlow2.getValue()).unreadCount, "📨 [收到新消息] ", " 条，总未读数: ", ", wasAtBottomOrLocked=").append(z).toString());
                // Only users already at the bottom, or locked to it, are scrolled. Others keep
                // their position and see the unread indicator.
                if (z) {
                    this.viewModel.scrollToBottom(true);
                    System.out.println((Object) "✅ [收到新消息] 之前在底部，直接滾動");
                } else {
                    System.out.println((Object) "⚠️ [收到新消息] 不在底部，顯示未讀提示");
                }
                return Unit.INSTANCE;
            default:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                MutableStateFlow mutableStateFlow3 = this.viewModel.uiStateFlow;
                // Same rule as new messages: the flag is taken before the merged list replaces the
                // current one.
                if (((UiState) mutableStateFlow3.getValue()).isLockedToBottom || ((UiState) mutableStateFlow3.getValue()).scrollPosition == ScrollPosition.AT_BOTTOM) {
                    z = true;
                }
                mutableStateFlow3.setValue(UiState.copy$default((UiState) mutableStateFlow3.getValue(), this.$newMessages, false, false, null, null, false, false, false, 0, null, false, null, false, null, 32766));
                if (GroupChatViewModel.containsMacaronMessage(this.viewModel, this.$sortedMessages)) {
                    this.viewModel.memberCache.activate();
                    System.out.println((Object) ComponentHelpers.concatStrings("✅ [GroupChatViewModel] 群聊项目生成卡片已激活 - groupChatId: ", this.viewModel.groupInfo.groupChatId));
                }
                this.viewModel.updateUnreadCount();
                // Logs the view model's full message count rather than the batch size.
                System.out.println((Object) ("🔄 [乱序重建] 合并后总消息数: " + this.viewModel.messages.size() + ", wasAtBottomOrLocked=" + z));
                if (z) {
                    this.viewModel.scrollToBottom(true);
                    System.out.println((Object) "✅ [乱序重建] 之前在底部，滾動到底部");
                } else {
                    System.out.println((Object) "⚠️ [乱序重建] 不在底部，不滾動");
                }
                return Unit.INSTANCE;
        }
    }
}
