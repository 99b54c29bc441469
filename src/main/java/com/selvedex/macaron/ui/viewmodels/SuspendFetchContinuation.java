/*
 * Holds the state of a suspended GroupChatProjectGenerationCardViewModel.refreshProjectStatus
 * call, and resuming it re-enters that static method with the same view model and this object.
 */
package com.selvedex.macaron.ui.viewmodels;

public final class SuspendFetchContinuation extends E6.c_2 {
    public GroupChatProjectGenerationCardViewModel savedViewModel;
    public Object result;
    public int state;
    public final GroupChatProjectGenerationCardViewModel viewModel;

    public SuspendFetchContinuation(GroupChatProjectGenerationCardViewModel groupChatProjectGenerationCardViewModel, E6.c_2 completion) {
        super(completion);
        this.viewModel = groupChatProjectGenerationCardViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added to state, and its lower bits are kept for the re-entered
        // call.
        this.state |= Integer.MIN_VALUE;
        return GroupChatProjectGenerationCardViewModel.refreshProjectStatus(this.viewModel, this);
    }
}
