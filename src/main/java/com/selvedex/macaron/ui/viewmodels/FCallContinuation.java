/*
 * Resumption state for GroupChatDetailViewModel.leaveGroup: on resume it keeps the incoming value
 * in result, sets the sign bit of label and calls leaveGroup again with itself.
 */
package com.selvedex.macaron.ui.viewmodels;

import E6.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import y6.Result;

/**
 * 协程 Continuation 类
 */
public final class FCallContinuation extends ContinuationImpl {

    public GroupChatDetailViewModel viewModelRef;
    public Object result;
    public int label;
    public final GroupChatDetailViewModel viewModel;

    public FCallContinuation(GroupChatDetailViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object leaveGroup = viewModel.leaveGroup(this);
        // A suspension marker is handed back as is so suspension propagates, and any completed
        // value is wrapped in a new Result instead.
        return leaveGroup == CoroutineSingletons.COROUTINE_SUSPENDED ?
                leaveGroup :
                new Result(leaveGroup);
    }
}
