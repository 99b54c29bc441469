/*
 * Applies a prepared message list to the GroupChatViewModel's UiState in one of three ways, chosen
 * by caseIndex: an initial load that locks the view to the bottom, an incoming batch, and a
 * rebuild after out-of-order messages. $newMessages is what the UI shows, while $sortedMessages is
 * the source batch used for counts and for spotting Macaron messages. invoke builds a fresh copy
 * through create and runs it at once; no body has a suspension point, so each runs to completion
 * in one call.
 */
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

public final class GroupChatMessageUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects the body: 0 = initial load, 1 = new messages, otherwise out-of-order rebuild
    public final int caseIndex;
    /**
     * The list written into UiState messages; the initial-load log counts it as render items,
     * separately from $sortedMessages.
     */
    public final ArrayList $newMessages;
    /**
     * The batch these updates come from; only read for log counts and for containsMacaronMessage.
     */
    public final List $sortedMessages;
    public final GroupChatViewModel viewModel;

    public GroupChatMessageUpdateCoroutine(GroupChatViewModel groupChatViewModel, ArrayList arrayList, List list, Continuation continuation, int i) {
        super(2, continuation);
        this.caseIndex = i;
        this.viewModel = groupChatViewModel;
        this.$newMessages = arrayList;
        this.$sortedMessages = list;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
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

    /**
     * Shared by the incoming and rebuild paths; the arguments must follow copy's parameter order,
     * so a new UiState field has to be threaded through here too.
     */
    private static UiState withMessages(UiState uiState, List messages) {
        return uiState.copy(messages, uiState.isLoading(), uiState.isLoadingMore(), uiState.getErrorMessage(), uiState.getScrollPosition(), uiState.isLockedToBottom(), uiState.getShouldScrollToBottom(), uiState.getScrollToBottomAnimated(), uiState.getUnreadCount(), uiState.getUnreadButtonState(), uiState.isProjectCardVisible(), uiState.getShouldShowInviteCard(), uiState.getInputText(), uiState.isAtButtonVisible(), uiState.getCurrentGroupInfo());
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Becomes true only when the view was locked to the bottom or already at the bottom before
        // the update.
        boolean z = false;
        switch (this.caseIndex) {
            case 0:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // A failed resume value is rethrown here before any state changes.
                ResultKt.throwOnFailure(obj);
                MutableStateFlow mutableStateFlow = this.viewModel.uiStateFlow;
                UiState uiState = (UiState) mutableStateFlow.getValue();
                ArrayList arrayList = this.$newMessages;
                // Only the message list, isLoading and isLockedToBottom replace current values.
                mutableStateFlow.setValue(uiState.copy(arrayList, false, uiState.isLoadingMore(), uiState.getErrorMessage(), uiState.getScrollPosition(), true, uiState.getShouldScrollToBottom(), uiState.getScrollToBottomAnimated(), uiState.getUnreadCount(), uiState.getUnreadButtonState(), uiState.isProjectCardVisible(), uiState.getShouldShowInviteCard(), uiState.getInputText(), uiState.isAtButtonVisible(), uiState.getCurrentGroupInfo()));
                // Runs after the state is set so the scroll targets the new list; false asks for
                // no animation on first load, unlike the later paths.
                this.viewModel.scrollToBottom(false);
                System.out.println((Object) ("📥 [初始化] " + this.$sortedMessages.size() + " 条消息，" + arrayList.size() + " 个渲染项，已锁定到底部"));
                return Unit.INSTANCE;
            case 1:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                MutableStateFlow mutableStateFlow2 = this.viewModel.uiStateFlow;
                // Read before the list is replaced, so it reflects where the user was. Example:
                // scrolled up to BEYOND_FIRST_SCREEN and unlocked gives false, so the view stays
                // put and the unread hint is shown.
                if (((UiState) mutableStateFlow2.getValue()).isLockedToBottom() || ((UiState) mutableStateFlow2.getValue()).getScrollPosition() == ScrollPosition.AT_BOTTOM) {
                    z = true;
                }
                // Only the message list is replaced; every other UiState field keeps its current value.
                mutableStateFlow2.setValue(withMessages((UiState) mutableStateFlow2.getValue(), this.$newMessages));
                // Any Macaron message in the batch activates the member cache; this repeats for
                // every matching batch.
                if (this.viewModel.containsMacaronMessage(this.$sortedMessages)) {
                    this.viewModel.memberCache.activate();
                    System.out.println((Object) ComponentHelpers.concatStrings("✅ [GroupChatViewModel] 群聊项目生成卡片已激活 - groupChatId: ", this.viewModel.getGroupInfo().getGroupChatId()));
                }
                // Recounted after the new list is in place, so the log below reads the updated
                // unread total.
                this.viewModel.updateUnreadCount();
                System.out.println((Object) ("📨 [收到新消息] " + this.$sortedMessages.size() + " 条，总未读数: " + ((UiState) mutableStateFlow2.getValue()).getUnreadCount() + ", wasAtBottomOrLocked=" + z));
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
                // Same bottom check as the incoming path, taken before the merged list replaces
                // the old one.
                if (((UiState) mutableStateFlow3.getValue()).isLockedToBottom() || ((UiState) mutableStateFlow3.getValue()).getScrollPosition() == ScrollPosition.AT_BOTTOM) {
                    z = true;
                }
                mutableStateFlow3.setValue(withMessages((UiState) mutableStateFlow3.getValue(), this.$newMessages));
                if (this.viewModel.containsMacaronMessage(this.$sortedMessages)) {
                    this.viewModel.memberCache.activate();
                    System.out.println((Object) ComponentHelpers.concatStrings("✅ [GroupChatViewModel] 群聊项目生成卡片已激活 - groupChatId: ", this.viewModel.getGroupInfo().getGroupChatId()));
                }
                this.viewModel.updateUnreadCount();
                // Logs the full merged list size from the view model, not the batch size.
                System.out.println((Object) ("🔄 [乱序重建] 合并后总消息数: " + this.viewModel.getMessages().size() + ", wasAtBottomOrLocked=" + z));
                // Animated scroll only when the user was already at or locked to the bottom.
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
